/*
 * Fills each contact row from a UserBean with the nickname, age, a sex badge, a verification mark
 * and an avatar loaded with no animation. The base holder adapter supplies the recycled row view
 * and its holder. bindView only looks up the child views and sets them, and getLayoutId names the
 * row layout.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.ImageLoadHelper.LoadAnimation;
import com.evtafen.mitu.beans.UserBean;

import java.util.List;

/**
 * 联系人adapter
 * 
 * 
 */
public class ContactsAdapter<T> extends DBaseHolderListAdapter<T> {

	public ContactsAdapter(Context context, List<T> lists) {
		super(context, lists);
	}

	@Override
	public View bindView(final int position, View contentView, ViewGroup arg2, ViewHolder holder) {
		ImageView ivHead = holder.findView(contentView, R.id.iv_head);
		ImageView ivApprove = holder.findView(contentView, R.id.iv_approve);
		TextView tvName = holder.findView(contentView, R.id.tv_name);
		TextView tvAge = holder.findView(contentView, R.id.tv_age);
		View llSex = holder.findView(contentView, R.id.ll_sex);
		ImageView ivSex = holder.findView(contentView, R.id.iv_sex);

		// Every item is cast to UserBean, so the list must hold only UserBean objects despite the
		// generic T.
		UserBean t = (UserBean) items.get(position);

		tvAge.setText(t.getUserAge());
		tvName.setText(t.getUserNickname());
		// Sex value 1 picks the male background and icon; any other value, such as 0 or an unknown
		// code, gets the female pair.
		if (t.getUserSex() == 1) {
			llSex.setBackgroundResource(R.drawable.drawer_male_bg);
			ivSex.setImageResource(R.drawable.ic_male);
		} else {
			llSex.setBackgroundResource(R.drawable.drawer_female_bg);
			ivSex.setImageResource(R.drawable.ic_female);
		}

		// Only user state 2 shows the mark. Visibility is set both ways on each bind, so a
		// recycled row never keeps a stale badge.
		ivApprove.setVisibility(t.getUserState() == 2 ? View.VISIBLE : View.GONE);
		ImageLoadHelper.loadAvatar(ivHead, t.getUserIcon(), LoadAnimation.NONE);

		return contentView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_contacts_item;
	}

}
