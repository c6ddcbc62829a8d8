/*
 * Handles the action button on a contact row: a contact who is not yet a friend is passed to the
 * owning activity's inviteContact, and a click on an existing friend does nothing.
 */
package com.evtafen.mitu.adapter;

import android.view.View;

import com.evtafen.mitu.beans.UserBean;

class FriendContactClickListener implements View.OnClickListener {
	final FriendContactsAdapter adapter;
	private final UserBean bean;

	FriendContactClickListener(FriendContactsAdapter adapter, UserBean bean) {
		this.adapter = adapter;  
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
			if(!bean.isIfUserFriend()){
				adapter.activity.inviteContact(bean);
			}
	}
}
