/*
 * Opens the user home screen for an invitation's originator when the avatar is tapped. It passes
 * the originator user as the "UserBean" extra and starts the screen from the adapter's context.
 * Each listener instance is tied to one invitation.
 */
package com.evtafen.mitu.adapter;

import android.content.Intent;
import android.view.View;

import com.evtafen.mitu.MUserHomeActivity;
import com.evtafen.mitu.beans.InviteBean;

/**
 * 发起人头像点击
 * 
 * 
 */
class RelateFightHeadClickListener implements View.OnClickListener {
	final RelateFightAdapter adapter;
	private final InviteBean invite;

	RelateFightHeadClickListener(RelateFightAdapter adapter, InviteBean t) {
		this.adapter = adapter;
		invite = t;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, MUserHomeActivity.class);
		intent.putExtra("UserBean", invite.getOriginatoUser());
		adapter.context.startActivity(intent);
	}
}
