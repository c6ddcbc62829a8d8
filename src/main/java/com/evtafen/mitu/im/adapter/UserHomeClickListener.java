/*
 * On tap, opens the user's home screen for result, with the UserBean as an extra under the key
 * "UserBean" and request code 0x0201. The adapter's context must be an Activity, or the cast
 * throws.
 */
package com.evtafen.mitu.im.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evtafen.mitu.MUserHomeActivity;
import com.evtafen.mitu.beans.UserBean;

/**
 * 打开用户主页
 *
 */
class UserHomeClickListener implements View.OnClickListener {
	private final UserBean	user;
	final UserListAdapter	host;

	UserHomeClickListener(UserListAdapter userListAdapter, UserBean user) {
		this.host = userListAdapter;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host.context, MUserHomeActivity.class);
		intent.putExtra("UserBean", user);
		((Activity) host.context).startActivityForResult(intent, 0x0201);
	}
}
