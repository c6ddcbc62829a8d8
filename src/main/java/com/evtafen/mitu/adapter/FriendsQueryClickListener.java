/*
 * Adds a searched user as a friend through the adapter's activity, but only when the user is
 * neither the current user nor already a friend, which matches the disabled state drawn by
 * FriendsQueryAdapter.
 */
package com.evtafen.mitu.adapter;

import android.view.View;

import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.UserBean;

class FriendsQueryClickListener implements View.OnClickListener {
	final FriendsQueryAdapter adapter;
	private final UserBean bean;

	FriendsQueryClickListener(FriendsQueryAdapter adapter, UserBean bean) {
		this.adapter = adapter;  
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		if(!UserCache.isCurrentUser(bean)&&!bean.isIfUserFriend()){
			adapter.activity.addFriend(bean);
		} 
	}
}
