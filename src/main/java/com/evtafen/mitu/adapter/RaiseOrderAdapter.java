/*
 * Binds order rows. For each position it reads a RaiseOrderInfoBean and fills the title, the price
 * with a currency sign in front, the ticket count, the trip date, the order time and the status,
 * then loads a rounded summary image.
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
import com.evtafen.mitu.beans.RaiseOrderInfoBean;

import java.util.List;

public class RaiseOrderAdapter<T> extends DBaseHolderListAdapter<T> {

	
	public RaiseOrderAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_userorder_item;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			DBaseHolderListAdapter<T>.ViewHolder vh) {

		ImageView driverImage = vh.findView(convertView,
				R.id.iv_image);
		TextView titleTextView = vh.findView(convertView,
				R.id.tv_title);
		TextView amountTextView = vh.findView(convertView,
				R.id.tv_amount);
		TextView pepolesTextView = vh.findView(convertView,
				R.id.tv_pepoles);
		TextView launchTimeTextView = vh.findView(convertView,
				R.id.tv_launch_time);
		TextView orderTimeTextView = vh.findView(convertView,
				R.id.tv_order_time);
		TextView orderStateTextView = vh.findView(convertView,
				R.id.tv_order_state);

		// Every element of items must be a RaiseOrderInfoBean, or this cast throws
		// ClassCastException.
		RaiseOrderInfoBean info = (RaiseOrderInfoBean) items.get(position);
		
		titleTextView.setText(info.getTitle());
		// String concatenation turns a null price into the text "null" after the sign instead of
		// throwing; the same holds for the two date labels below.
		amountTextView.setText("¥"+info.getTradePrice());
		pepolesTextView.setText(info.getApplyTickets());
		launchTimeTextView.setText("出游时间："+info.getLaunchDate());
		orderTimeTextView.setText("下单时间："+info.getCreateTime());
		orderStateTextView.setText(info.getOrderStatus());
		
		// Called on every bind with this item's picture, so a reused row asks for the new item's
		// image.
		ImageLoadHelper.loadRoundedImage(driverImage,
				info.getSummaryPic());

		return convertView;
	}

}
