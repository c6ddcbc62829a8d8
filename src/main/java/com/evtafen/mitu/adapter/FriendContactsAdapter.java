/*
 * Lists phone contacts in groups with sticky headers. getHeaderId returns each contact's type, so
 * rows of the same type share a header id, and getHeaderView labels type 0 as contacts to invite
 * and every other type as contacts to add. Each row's button gets a FriendContactClickListener
 * that calls back into the hosting activity.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.MUserFriendContactsActivity;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.ui.strickyheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

public class FriendContactsAdapter<T> extends DBaseHolderListAdapter<T> implements
		StickyGridHeadersSimpleAdapter {
	private LayoutInflater inflater;
	/**
	 * Read by FriendContactClickListener to call inviteContact.
	 */
	MUserFriendContactsActivity activity;  
	public FriendContactsAdapter(Context context, List<T> items) {
		super(context, items);
	    // The context must be an MUserFriendContactsActivity; any other context throws
	    // ClassCastException when the adapter is created.
	    activity = (MUserFriendContactsActivity) context;
	   

	    inflater= LayoutInflater.from(this.context);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.layout_list_friendscontacts_item;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			DBaseHolderListAdapter<T>.ViewHolder holder) {
		ImageView ivHead = holder.findView(convertView, R.id.iv_head);
		ImageView approveImage = holder.findView(convertView, R.id.iv_approve);
		TextView tvName = holder.findView(convertView, R.id.tv_name);
		TextView tvNickName = holder.findView(convertView, R.id.tv_nickname);
		TextView tvType = holder.findView(convertView, R.id.tv_type);
		
		UserBean bean = (UserBean) items.get(position);
		tvName.setText(bean.getContactName());
		// Type 0 rows show only the contact name and an invite label. Other types show the avatar,
		// nickname and an add label, with the approval badge only for user state 2.
		if(bean.getContactType()==0){
			ivHead.setVisibility(View.GONE);
			tvNickName.setVisibility(View.GONE);
			approveImage.setVisibility(View.GONE);
			tvType.setText("邀请");	
		}else{
			ivHead.setVisibility(View.VISIBLE);
			tvNickName.setVisibility(View.VISIBLE);
			tvType.setText("添加");
			tvNickName.setText(bean.getUserNickname());
			approveImage.setVisibility(bean.getUserState()==2?View.VISIBLE:View.GONE);
			ImageLoadHelper.loadAvatar(ivHead, bean.getUserIcon(),ImageLoadHelper.LoadAnimation.NONE);
		}
		
		// The listener is attached for both contact types; it checks friendship, not contact type.
		tvType.setOnClickListener(new FriendContactClickListener(this,bean));
		return convertView;
	}
	
	private class HeaderHolder {
		private TextView headerText;
	}

	@Override
	public long getHeaderId(int position) {
		return  ((UserBean)items.get(position)).getContactType();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder mHeaderHolder;
		// Header views are recycled: a new one is inflated once with its TextView cached in a
		// HeaderHolder tag, and later reuses read the holder back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_list_friendscontacts_headeritem, null);
			mHeaderHolder = new HeaderHolder();
			mHeaderHolder.headerText = convertView.findViewById(R.id.tv_headername);
			convertView.setTag(mHeaderHolder);
		} else {
			mHeaderHolder = (HeaderHolder) convertView.getTag();
		}
		if(((UserBean)items.get(position)).getContactType()==0){
			mHeaderHolder.headerText.setText("待邀请联系人");
		}else{
			mHeaderHolder.headerText.setText("待添加好友联系人");
		}
		return convertView;
	}
	
	
}
