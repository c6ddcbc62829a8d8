/*
 * Binds TraderBean records into list rows showing title, order id, creation time and trade price.
 * Each field goes straight into its own TextView, with no formatting.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.beans.TraderBean;

import java.util.List;

public class TraderOrderAdapter<T> extends DBaseHolderListAdapter<T> {

	public TraderOrderAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_trader_item;
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent, DBaseHolderListAdapter<T>.ViewHolder holder) {
		// All four views are looked up by id inside the row layout through the holder.
		TextView titleView = holder.findView(view, R.id.tv_trader_title);
		TextView orderView = holder.findView(view, R.id.tv_trader_no);
		TextView timeView = holder.findView(view, R.id.tv_trader_time);
		TextView amountView = holder.findView(view, R.id.tv_trader_amount);

		// Items are cast to TraderBean, so the list must contain only that type.
		TraderBean traderBean = (TraderBean) items.get(position);
		titleView.setText(traderBean.getTitle());
		orderView.setText(traderBean.getOrderId());
		timeView.setText(traderBean.getCreateTime());
		amountView.setText(traderBean.getTradePrice());
		return view;
	}
}
