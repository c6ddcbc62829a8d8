/*
 * Shows a user's coupons in a list with an optional single-choice checkbox. toggleSelected stores
 * one chosen position and refreshes the list, and bindView reads selectMode and selectedPosition
 * to check that row. Used or expired coupons are greyed out, carry a state icon and never show a
 * checkbox.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.library.app.AppInfo;
import com.evtafen.library.util.DensityUtils;
import com.evtafen.mitu.R;
import com.evtafen.mitu.beans.CouponBean;
import com.evtafen.mitu.util.CommonUtils;

import java.util.List;

public class CouponAdapter<T> extends DBaseHolderListAdapter<T> {

	/**
	 * Row height in pixels, computed once in the constructor from the screen width and applied to
	 * every row.
	 */
	private int itemWidth = 0;
	private int selectMode = 0;  //0-不可选 1-可选
	/**
	 * -1 means nothing is selected; the value is a list position, not an item, so it does not move
	 * when the item list changes.
	 */
	private int selectedPosition = -1;

	public CouponAdapter(Context context, List<T> items) {
		super(context, items);
		// 屏幕减去两边padding
		itemWidth = (int) ((AppInfo.screenWidth - DensityUtils.dp2px(context, 20.0f)) * 0.304f);
	}
	public void setSelectMode(int selectMode){
		this.selectMode = selectMode;
	}
	/**
	 * Tapping the chosen row again clears it back to -1, and any other position replaces it, so at
	 * most one row is checked.
	 */
	public void toggleSelected(int position){
		if(position==selectedPosition){
			selectedPosition = -1;
		}else{
			selectedPosition = position;
		}
		notifyDataSetChanged();
	}
	public int getSelectedPosition(){
		return selectedPosition;
	}
 
	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			DBaseHolderListAdapter<T>.ViewHolder holder) {
		TextView tvRMB = holder.findView(convertView, R.id.tv_coupon_desc);
		TextView tvName = holder.findView(convertView, R.id.tv_coupon_name);
		TextView tvValue = holder.findView(convertView, R.id.tv_coupon_value);
		TextView tvValidity_time = holder.findView(convertView,
				R.id.tv_validity_time);
		TextView tvcoupon_rmb = holder.findView(convertView,
				R.id.tv_coupon_rmb);
		ImageView ivCouponState = holder.findView(convertView,
				R.id.iv_coupon_state);
		CheckBox cb = holder.findView(convertView, R.id.cb_coupon);
		CommonUtils.setViewHeight(holder.findView(convertView, R.id.layout_coupon), itemWidth);
		
		// Rows are recycled, so every view is first reset to unchecked, hidden and enabled before
		// this item's values are applied.
		cb.setChecked(false);
		cb.setVisibility(View.GONE);
		tvcoupon_rmb.setEnabled(true);
		tvRMB.setEnabled(true);
		tvName.setEnabled(true);
		tvValue.setEnabled(true);
		tvValidity_time.setEnabled(true);
		ivCouponState.setImageResource(0);
		ivCouponState.setVisibility(View.GONE);
		
		CouponBean bean = (CouponBean) items.get(position);
		if(selectMode==1){
			cb.setVisibility(View.VISIBLE);
			// Only the stored position is checked; while it is -1 no row matches.
			if(selectedPosition>-1 && selectedPosition==position){
				cb.setChecked(true);
			}
		}
		
		// Runs after the select-mode block so it can hide a checkbox that was just shown; a coupon
		// that is both used and expired gets the used icon.
		if(bean.isIfHaveUsed()||bean.isIfOutOfDate()){
			ivCouponState.setVisibility(View.VISIBLE);

			cb.setVisibility(View.GONE);
			tvcoupon_rmb.setEnabled(false);
			tvRMB.setEnabled(false);
			tvName.setEnabled(false);
			tvValue.setEnabled(false);
			tvValidity_time.setEnabled(false);
			if(bean.isIfHaveUsed()){
				ivCouponState.setImageResource(R.drawable.ic_coupon_used);
			}else{
				ivCouponState.setImageResource(R.drawable.ic_coupon_valided);
			}
		}
		
		tvRMB.setText(bean.getUseScope());
		// Appending an empty string turns the amount into text before it is set.
		tvValue.setText(bean.getVoucherAmount()+"");
		tvName.setText("{ "+bean.getVoucherName()+" }");
		tvValidity_time.setText("有效期："+bean.getValidStartTime()+"-"+bean.getValidEndTime());
		return convertView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_usercoupon_item;
	}

}
