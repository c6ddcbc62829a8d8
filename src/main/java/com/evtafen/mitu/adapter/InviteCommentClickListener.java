/*
 * Click handler for a comment avatar. It opens MUserHomeActivity with a UserBean built from only
 * the commenter's vid under the extra key "UserBean", starting from the adapter's context.
 */
package com.evtafen.mitu.adapter;

import android.content.Intent;
import android.view.View;

import com.evtafen.mitu.MUserHomeActivity;
import com.evtafen.mitu.beans.InviteCommentBean;
import com.evtafen.mitu.beans.UserBean;

class InviteCommentClickListener implements View.OnClickListener {

	final InviteCommentAdapter adapter;
	private final InviteCommentBean comment;

	InviteCommentClickListener(InviteCommentAdapter inviteCommentAdapter, InviteCommentBean commentBean) {
		adapter = inviteCommentAdapter;
		comment = commentBean;
	}

	@Override
	public void onClick(View v) {

		Intent intentH = new Intent(adapter.context, MUserHomeActivity.class);
		// Only the vid is set here, unlike the home-feed listener, which copies icon, state, age,
		// nickname and sex.
		intentH.putExtra("UserBean", new UserBean(comment.getRelatedUserVid()));
		adapter.context.startActivity(intentH);
		
	}

}
