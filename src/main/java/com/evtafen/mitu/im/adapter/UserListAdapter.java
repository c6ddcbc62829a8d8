/*
 * Adds to the contact rows that ContactsAdapter fills in a click on the head image, which opens
 * that row's user home page.
 */
package com.evtafen.mitu.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evtafen.mitu.R;
import com.evtafen.mitu.adapter.ContactsAdapter;
import com.evtafen.mitu.beans.UserBean;

import java.util.List;

/**
 * 好友列表：联系人的行，点头像打开其主页
 */
public class UserListAdapter<T> extends ContactsAdapter<T> {

	/**
	 * Items must be UserBean instances.
	 */
	public UserListAdapter(Context context, List<T> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent, ViewHolder holder) {
		super.bindView(position, view, parent, holder);
		// The listener is set again on every bind because recycled rows change position. An item
		// that is not a UserBean makes this cast throw a ClassCastException.
		holder.findView(view, R.id.iv_head).setOnClickListener(new UserHomeClickListener(this, (UserBean) items.get(position)));
		return view;
	}
}
