/*
 * Looks up an order by the number typed into the text box, shows its details in an info panel, and
 * lets the user confirm it while it is still unconsumed. The check button starts task 256, which
 * posts the typed id to the query URL. On success, the order detail is stored in trader and
 * refreshViews fills the panel. The submit button is visible only for status 1; it starts task
 * 258, which posts the stored order's id to the verify URL and then marks the order locally as
 * status 2. Tapping the panel drops the stored order and hides the panel.
 */
package com.evtafen.mitu.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseFragment;
import com.evtafen.mitu.beans.TraderBean;
import com.evtafen.mitu.beans.pagebean.TraderPageBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ToastUtil;

/**
 * 交易认证
 * 
 */
public class MServiceTraderAuthFragment extends BaseFragment implements
		View.OnClickListener {

	private EditText traderNoEdit;//订单id
	private View traderInfoLayout;
	private TextView orderTitleView;
	private TextView orderNoView;
	private TextView ticketView;
	private TextView timeView;
	private TextView priceView;
	private TextView stateView;
	private TextView orderTimeView;
	private TextView userNameView;
	private TextView userPhoneView;
	private Button submitButton;

	/**
	 * Order currently shown, or null when none. Only a successful query sets it, and the confirm
	 * task reads it, so a confirm must follow a query.
	 */
	private TraderBean trader;
	
	/**
	 * Both requests are reused for every task, so their params are cleared before each use.
	 */
	private final ApiRequest authRequest = new ApiRequest(
			ApiUrls.verifyOrderStatusUrl, HttpMethod.POST);
	private final ApiRequest queryRequest = new ApiRequest(
			ApiUrls.loadVerifyOrderInfoUrl, HttpMethod.POST);

	@Override
	protected int setContentLayout() {
		return R.layout.layout_fragment_trader_auth;
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView(View v) {
		super.initView(v);
		traderNoEdit = getViewById(v, R.id.et_trader_no);
		traderInfoLayout = getViewById(v, R.id.rly_traderinfo);
		orderTitleView = getViewById(v, R.id.tv_order_title);
		orderNoView = getViewById(v, R.id.tv_order_no);
		ticketView = getViewById(v, R.id.tv_ticket);
		timeView = getViewById(v, R.id.tv_time);
		priceView = getViewById(v, R.id.tv_price);
		stateView = getViewById(v, R.id.tv_order_state);
		orderTimeView = getViewById(v, R.id.tv_order_time);
		userNameView = getViewById(v, R.id.tv_order_username);
		userPhoneView = getViewById(v, R.id.tv_order_userphone);
		submitButton = getViewById(v, R.id.btn_trader_authsubmit);

		getViewById(v, R.id.rly_traderinfo).setOnClickListener(this);
		getViewById(v, R.id.btn_trader_auth).setOnClickListener(this);
		submitButton.setOnClickListener(this);

	}

	/**
	 * Returns false before initView has run; otherwise returns View.isShown, which also needs
	 * every ancestor to be visible.
	 */
	public boolean isInfoShown() {
		return traderInfoLayout == null ? false : traderInfoLayout.isShown();
	}

	/**
	 * Only hides the panel; trader keeps its value, unlike a tap on the panel itself.
	 */
	public void hideInfo() {
		if (traderInfoLayout != null) {
			traderInfoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears every field and hides submit first, so nothing from an earlier order stays visible
	 * when a field is skipped or trader is null.
	 */
	private void refreshViews() {
		orderTitleView.setText("");
		orderNoView.setText("");
		ticketView.setText("");
		timeView.setText("");
		priceView.setText("");
		orderTimeView.setText("");
		stateView.setText("");
		userNameView.setText("");
		userPhoneView.setText("");
		submitButton.setVisibility(View.GONE);

		if (trader != null) {
			traderInfoLayout.setVisibility(View.VISIBLE);
			orderTitleView.setText(trader.getTitle());
			orderNoView.setText(trader.getOrderId());
			ticketView.setText(trader.getApplyTickets());
			timeView.setText(trader.getLaunchDate());
			// Prefixes the ¥ sign, so a trade price of 120 shows as ¥120.
			priceView.setText("\u00a5" + trader.getTradePrice());
			if (!TextUtils.isEmpty(trader.getCreateTime())) {
				orderTimeView.setText(trader.getCreateTime());
			}
			// Status 1 reads as not yet consumed and shows the submit button; any other value
			// reads as consumed and hides it.
			stateView.setText(trader.getValidStatus() == 1 ? "未消费" : "已消费");
			userNameView.setText(trader.getUserName());
			userPhoneView.setText(trader.getUserPhone());
			submitButton
					.setVisibility(trader.getValidStatus() == 1 ? View.VISIBLE
							: View.GONE);
		} else {
			traderInfoLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rly_traderinfo:
			trader = null;
			traderInfoLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_trader_auth:
			// An empty order number only shows a toast and starts no request.
			if(TextUtils.isEmpty(traderNoEdit.getText().toString())){
				ToastUtil.showLongToast("订单号不能为空");
			} else {
				newTask(256);
			}
			break;
		case R.id.btn_trader_authsubmit:
			newTask(258);
			break;
		default:
			break;
		}
	}

	@Override
	public void onTaskStart(int taskId) {
		super.onTaskStart(taskId);
		showLoading();
	}

	@Override
	public Object onTaskLoading(int taskId) {
		// The query sends the order id in the text box; the confirm sends the shown order's.
		if (taskId == 256) {
			queryRequest.clearParams();
			queryRequest.addParam("orderId", traderNoEdit.getText().toString());
			return request(queryRequest);
		} else if (taskId == 258) {
			authRequest.clearParams();
			authRequest.addParam("orderId", trader.getOrderId());
			return request(authRequest);
		}
		return super.onTaskLoading(taskId);
	}

	@Override
	public void onTaskFinish(int taskId, Object result) {
		super.onTaskFinish(taskId, result);
		ApiResult ar = new ApiResult(result);
		// A failed call shows the error message and leaves the shown order as it was.
		if (!ar.isOk()) {
			ToastUtil.showLongToast(ar.getErrorMessage());
		} else {
			if (taskId == 256) {
				TraderPageBean re = ar.getTraderPage();
				// A missing page or a missing detail counts as a failed lookup.
				if (re != null && re.getOrderDetailInfo() != null) {
					trader = re.getOrderDetailInfo();
					refreshViews();
				} else {
					ToastUtil.showLongToast("订单查询出错，请稍后再试！");
				}
			} else if (taskId == 258) {
				ToastUtil.showLongToast(ar.getBodyString("msg"));
				// Sets status 2 locally instead of querying again, so refreshViews shows the order
				// as consumed and hides submit.
				trader.setValidStatus(2);
				refreshViews();
			}
		}
	}
}
