/*
 * Opens MOrderPayActivity for a customized-travel bean. It builds a RaiseOrderInfoBean holding the
 * bean's related order id and transaction type "1" and passes it as the "RaiseOrderInfoBean"
 * extra.
 */
package com.evtafen.mitu.adapter;

import android.content.Intent;
import android.view.View;

import com.evtafen.mitu.MOrderPayActivity;
import com.evtafen.mitu.beans.CustomizedTravelBean;
import com.evtafen.mitu.beans.RaiseOrderInfoBean;

class CustomizedTravelPayClickListener implements View.OnClickListener {
	final CustomizedTravelAdapter adapter;
	private final CustomizedTravelBean bean;

	CustomizedTravelPayClickListener(CustomizedTravelAdapter adapter,
			CustomizedTravelBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, MOrderPayActivity.class);
		// A new order bean is built on every click, and only its order id and transaction type are
		// filled in.
		RaiseOrderInfoBean orderBean = new RaiseOrderInfoBean();
		orderBean.setOrderId(bean.getRelatedOrderId());
		orderBean.setTransactionType("1");
		intent.putExtra("RaiseOrderInfoBean", orderBean);
		adapter.context.startActivity(intent);
	}
}
