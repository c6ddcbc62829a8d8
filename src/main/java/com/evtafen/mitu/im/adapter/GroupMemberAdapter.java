/*
 * Binds group members to list rows showing avatar, nickname, a badge and a delete button. An edit
 * flag, switched by setEditable, decides whether delete buttons appear. Tapping a delete button
 * hands that member to the hosting group activity through GroupMemberRemoveListener.
 */
package com.evtafen.mitu.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.UserBean;

import java.util.List;

/**
 * 群成员列表适配器
 */
public class GroupMemberAdapter<T> extends DBaseHolderListAdapter<T> {
	// 是否为编辑模式
	private boolean	editable	= false;

	public GroupMemberAdapter(Context context, List<T> list) {
		super(context, list);
	}

	/**
	 * 切换编辑模式
	 */
	public void setEditable(boolean edit) {
		editable = edit;
		// Rebinds every visible row, so delete buttons appear or vanish at once.
		notifyDataSetChanged();
	}

	/**
	 * 是否为编辑模式
	 */
	public boolean isEditable() {
		return editable;
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent, DBaseHolderListAdapter<T>.ViewHolder holder) {
		ImageView ivHead = holder.findView(view, R.id.iv_user_head);
		ImageView approveImage = holder.findView(view, R.id.iv_approve);
		ImageView delImage = holder.findView(view, R.id.iv_del);
		TextView nickText = holder.findView(view, R.id.tv_nick);
		// Items must be UserBean instances despite the generic type, or this cast throws.
		UserBean user = (UserBean) items.get(position);
		// 昵称
		nickText.setText(user.getUserNickname());
		// The current user never gets a delete button, even in edit mode.
		if (editable && !UserCache.isCurrentUser(user)) {
			delImage.setVisibility(View.VISIBLE);
		} else {
			delImage.setVisibility(View.GONE);
		}
		approveImage.setVisibility(user.getUserState() == 2 ? View.VISIBLE : View.GONE);
		// 头像
		ImageLoadHelper.loadAvatar(ivHead, user.getUserIcon(), ImageLoadHelper.LoadAnimation.NONE);
		// The listener is set on every bind, whether the button is visible or not, so a recycled
		// row always points at the member it now shows.
		delImage.setOnClickListener(new GroupMemberRemoveListener(this, user));
		return view;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_listim_groupme_item;
	}
}
