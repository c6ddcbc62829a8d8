/*
 * Displays the details of one crowdfunding order, received whole as a serializable bean, in seven
 * text views; nothing is loaded from the network.
 */
package com.evtafen.mitu;

import android.os.Bundle;
import android.widget.TextView;

import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.RaiseOrderInfoBean;

public class MRaiseOrderInfoActivity extends BaseActivity {
	private RaiseOrderInfoBean orderInfo;
	private TextView titleView;
	private TextView orderNoView;
	private TextView ticketView;
	private TextView timeView;
	private TextView priceView;
	private TextView nameView;
	private TextView phoneView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_raise_orderinfo);
	}

	@Override
	protected void initData() {
		// The starting intent must carry the bean under this key, because initView calls its
		// getters without a null check.
		orderInfo = (RaiseOrderInfoBean) getIntent().getSerializableExtra(
				"RaiseOrderInfoBean");
	}

	@Override
	protected void initView() {
		titleView = getViewById(R.id.tv_raise_title);
		orderNoView = getViewById(R.id.tv_order_no);
		ticketView = getViewById(R.id.tv_ticket);
		timeView = getViewById(R.id.tv_time);
		priceView = getViewById(R.id.tv_price);
		nameView = getViewById(R.id.tv_name);
		phoneView = getViewById(R.id.tv_phone);

		titleView.setText(orderInfo.getTitle());
		orderNoView.setText(orderInfo.getOrderId());
		ticketView.setText(orderInfo.getApplyTickets());
		timeView.setText(orderInfo.getLaunchDate());
		priceView.setText(orderInfo.getTradePrice());
		nameView.setText(orderInfo.getUserName());
		phoneView.setText(orderInfo.getUserPhone());
	}
}
