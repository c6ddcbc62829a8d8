/*
 * Opens MUserHomeActivity for the author of one comment. It passes a UserBean built from the
 * comment's related user id under the extra key "UserBean", and it uses the adapter's context both
 * to build the Intent and to start it.
 */
package com.evtafen.mitu.adapter;

import android.content.Intent;
import android.view.View;

import com.evtafen.mitu.MUserHomeActivity;
import com.evtafen.mitu.beans.CommentBean;
import com.evtafen.mitu.beans.UserBean;

class CommentAvatarClickListener implements
		android.view.View.OnClickListener {
	
	final CommentAdapter adapter;
	private final CommentBean comment;

	CommentAvatarClickListener(CommentAdapter adapter, CommentBean comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				MUserHomeActivity.class);
		intent.putExtra("UserBean",
				new UserBean(comment
						.getRelatedUserVid()));
		adapter.context.startActivity(intent);
	}
	
}
