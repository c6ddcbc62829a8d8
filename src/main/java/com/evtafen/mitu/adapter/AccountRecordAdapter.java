/*
 * Fills each row of an account-record list from AccountRecordBean items, showing a title, order
 * id, signed amount and creation time. The library base class inflates the layout from getLayoutId
 * and hands bindView a holder that looks up child views.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.library.util.DensityUtils;
import com.evtafen.mitu.R;
import com.evtafen.mitu.beans.AccountRecordBean;

import java.util.List;

public class AccountRecordAdapter<T> extends DBaseHolderListAdapter<T> {

	public AccountRecordAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_accrecords_item;

	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			DBaseHolderListAdapter<T>.ViewHolder holder) {
		TextView tvTitle = holder.findView(convertView, R.id.tv_title);
		TextView tvNum = holder.findView(convertView, R.id.tv_num);
		TextView tvTime = holder.findView(convertView, R.id.tv_time);
		TextView tvAmount = holder.findView(convertView, R.id.tv_amount);
		// The cast requires every item in the list to be an AccountRecordBean; any other type
		// throws ClassCastException here.
		AccountRecordBean bean = (AccountRecordBean) items.get(position);
		tvTitle.setText(bean.getAccRecordTypeDesc());
		tvNum.setText(bean.getAccRecordOrderId());
		// Deal type 1 gets a plus sign and every other value gets a minus, so type 1 with amount
		// 50 shows "+50" and type 2 shows "-50".
		String prefix =bean.getDealType()==1?"+":"-";
		tvAmount.setText(prefix+bean.getDealAmount());
		tvAmount.setTextColor(bean.getDealType()==1?DensityUtils.getColor(context, R.color.money):DensityUtils.getColor(context, R.color.money));
		tvTime.setText(bean.getCreateTime());
		return convertView;
	}

}
