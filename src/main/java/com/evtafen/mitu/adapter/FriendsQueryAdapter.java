/*
 * Shows user search results for adding friends, with avatar, nickname, age, sex badge, approval
 * marker and block marker. The add icon is disabled and drawn as added when the user is the
 * current user or already a friend. FriendsQueryClickListener repeats that same check before
 * calling addFriend on the hosting activity.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.MUserFriendsAddActivity;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.UserBean;

import java.util.List;

public class FriendsQueryAdapter<T> extends DBaseHolderListAdapter<T> {
 
	MUserFriendsAddActivity activity;
	 public FriendsQueryAdapter(Context context,List<T> items ) { 
		 	super(context,items );  
		    // The context must be an MUserFriendsAddActivity or creation throws
		    // ClassCastException; the click listener reaches addFriend through this field.
		    activity = (MUserFriendsAddActivity) context;
		  
	 } 
	
	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			DBaseHolderListAdapter<T>.ViewHolder holder) {
		ImageView ivHead = holder.findView(convertView, R.id.iv_head);
		ImageView ivApprove = holder.findView(convertView, R.id.iv_approve);
		ImageView ivBlack = holder.findView(convertView, R.id.iv_black);
		ImageView ivState = holder.findView(convertView, R.id.iv_state);
		TextView tvName = holder.findView(convertView, R.id.tv_name);
		TextView tvAge = holder.findView(convertView, R.id.tv_age);
		View layoutSex = holder.findView(convertView, R.id.ll_sex);
		ImageView ivSex = holder.findView(convertView, R.id.iv_sex);
		
		UserBean bean = (UserBean) items.get(position);
		tvAge.setText(bean.getUserAge());
		tvName.setText(bean.getUserNickname());
		// The approval badge appears only for user state 2, and the block marker only for block
		// state 1.
		ivApprove.setVisibility(bean.getUserState()==2?View.VISIBLE:View.GONE);
		ivBlack.setVisibility(bean.getBlockState()==1?View.VISIBLE:View.GONE); 
		// Both the enabled flag and the image are set in each branch because a recycled row may
		// still hold another user's state.
		if(UserCache.isCurrentUser(bean)||bean.isIfUserFriend()){
			ivState.setEnabled(false);
			ivState.setImageResource(R.drawable.ic_friend_added);
		}else{
			ivState.setEnabled(true);
			ivState.setImageResource(R.drawable.ic_friend_unadd);
		}
		
		// Sex 1 gets the male style; every other value gets the female style.
		if(bean.getUserSex()==1){
			layoutSex.setBackgroundResource(R.drawable.drawer_male_bg);
			ivSex.setImageResource(R.drawable.ic_male);			
		}else{
			layoutSex.setBackgroundResource(R.drawable.drawer_female_bg);
			ivSex.setImageResource(R.drawable.ic_female);		
		}
		
		ImageLoadHelper.loadAvatar(ivHead, bean.getUserIcon(),ImageLoadHelper.LoadAnimation.NONE);
		ivState.setOnClickListener(new FriendsQueryClickListener(this,bean));
		return convertView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_friendsquery_item;
	}
	
}
