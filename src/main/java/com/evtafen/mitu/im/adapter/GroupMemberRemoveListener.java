/*
 * Asks the hosting group screen to remove one member when its delete button is tapped. The
 * adapter's context must be an MChatGroupActivity, or the cast throws.
 */
package com.evtafen.mitu.im.adapter;

import android.view.View;

import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.im.MChatGroupActivity;

class GroupMemberRemoveListener implements View.OnClickListener {
	final GroupMemberAdapter	adapter;
	private final UserBean		user;

	GroupMemberRemoveListener(GroupMemberAdapter adapter, UserBean user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		((MChatGroupActivity) adapter.context).removeMember(user);
	}
}
