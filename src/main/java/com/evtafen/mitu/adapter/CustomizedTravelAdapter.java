/*
 * Lists customized-travel requests with the requester's avatar, name, time and summary, plus an
 * optional status row. When showStatus is true, each bind attaches new click listeners that carry
 * this adapter and the row's bean. The status text opens the payment screen and the plan link
 * opens the detail screen.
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
import com.evtafen.mitu.beans.CustomizedTravelBean;

import java.util.List;

public class CustomizedTravelAdapter<T> extends DBaseHolderListAdapter<T> {

	/**
	 * Read on every bind, so rows already drawn keep their old status-row state until they are
	 * bound again.
	 */
	private boolean showStatus=true;
	 public CustomizedTravelAdapter(Context context,List<T> items ) { 
		 	super(context,items );   
	 } 
	
	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			DBaseHolderListAdapter<T>.ViewHolder holder) {
		ImageView ivHead = holder.findView(convertView, R.id.iv_user_head);
		TextView tvName = holder.findView(convertView, R.id.tv_user_name);
		TextView tvCreateTime = holder.findView(convertView, R.id.tv_createtime);
		TextView tvDesc = holder.findView(convertView, R.id.tv_customized_desc);
		TextView tvStatus = holder.findView(convertView, R.id.tv_customized_status);
		TextView tvPlan = holder.findView(convertView, R.id.tv_customized_plan);
		View rlStatus = holder.findView(convertView, R.id.rl_status);
		
		CustomizedTravelBean bean = (CustomizedTravelBean) items.get(position);
		tvName.setText(bean.getUserNickname());
		tvCreateTime.setText(bean.getCreateTime());
		ImageLoadHelper.loadAvatar(ivHead, bean.getUserIcon(), ImageLoadHelper.LoadAnimation.NONE);
		tvDesc.setText(bean.getCustomResume());
		if(showStatus){
			rlStatus.setVisibility(View.VISIBLE);
			tvStatus.setText(bean.getCurrentStatusDesc());
			// The status text is enabled only for status 3, but the pay listener is still attached
			// for every status.
			tvStatus.setEnabled(bean.getCurrentStatus()==3);
			// Statuses 1 and 5 hide the plan link; any other status shows it with a new detail
			// listener.
			if(1==bean.getCurrentStatus() || 5==bean.getCurrentStatus()){
				tvPlan.setVisibility(View.GONE);
			}else{
				tvPlan.setVisibility(View.VISIBLE);
				tvPlan.setText("查看方案");
				tvPlan.setOnClickListener(new CustomizedTravelDetailClickListener(this ,  bean));
				
			}
			tvStatus.setOnClickListener(new CustomizedTravelPayClickListener(this ,  bean));
		}else{
			rlStatus.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_user_customizedtravel_item;
	}

	public boolean isShowStatus() {
		return showStatus;
	}

	public void setShowStatus(boolean showStatus) {
		this.showStatus = showStatus;
	}
	
}
