/*
 * Shows the details of one trader order, passed as a serializable "TraderBean" extra, in a set of
 * text views. bindData relies on initData and initView having already set trader and the view
 * fields; onCreate here does not call them itself.
 */
package com.evtafen.mitu;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.TraderBean;

public class MServiceTraderInfoActivity extends BaseActivity {

	private TraderBean trader;

	private TextView orderTitle;
	private TextView orderNo;
	private TextView ticket;
	private TextView time;
	private TextView price;
	private TextView orderState;
	private TextView orderTime;
	private TextView orderUsername;
	private TextView orderUserphone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_service_traderinfo);
		bindData();
	}

	@Override
	protected void initData() {
		super.initData();
		trader = (TraderBean) getIntent().getSerializableExtra("TraderBean");
	}

	@Override
	protected void initView() {
		super.initView();
		orderTitle = getViewById(R.id.tv_order_title);
		orderNo = getViewById(R.id.tv_order_no);
		ticket = getViewById(R.id.tv_ticket);
		time = getViewById(R.id.tv_time);
		price = getViewById(R.id.tv_price);
		orderState = getViewById(R.id.tv_order_state);
		orderTime = getViewById(R.id.tv_order_time);
		orderUsername = getViewById(R.id.tv_order_username);
		orderUserphone = getViewById(R.id.tv_order_userphone);
	}

	private void bindData() {
		// If the extra is missing, trader is null and every view keeps its layout text.
		if (trader != null) {
			orderTitle.setText(trader.getTitle());
			orderNo.setText(trader.getOrderId());
			ticket.setText(trader.getApplyTickets());
			time.setText(trader.getLaunchDate());
			// The price gets a yuan sign prefix, so a price of 120 shows as "¥120".
			price.setText("¥" + trader.getTradePrice());
			// An empty or null create time keeps the layout's default text instead of blanking it.
			if (!TextUtils.isEmpty(trader.getCreateTime())) {
				orderTime.setText(trader.getCreateTime());
			}
			// Only status 1 shows as unconsumed; any other value, such as 0 or 2, shows as
			// consumed.
			orderState.setText(trader.getValidStatus() == 1 ? "未消费" : "已消费");
			orderUsername.setText(trader.getUserName());
			orderUserphone.setText(trader.getUserPhone());
		}
	}

}
