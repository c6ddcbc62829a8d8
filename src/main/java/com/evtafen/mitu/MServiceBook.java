/*
 * Lets the user book a service identified by the ServiceId extra, and either submits the order or
 * pays for it online. The task callbacks branch on one request code: TRIGGER loads the booking
 * page, REQUEST_CALENDAR loads the calendar, and PAYMENT posts the order. After the page loads,
 * the title, default phone, cost notes and price are filled in. Picking a day in the calendar
 * fragment sets travelCalendar, and its trade price replaces the service's per-person price in
 * unitPrice. The submit button validates the input first, which guarantees a chosen day before the
 * order request reads travelCalendar. An accepted order opens the result screen for OrderType 1;
 * any other type opens the cashier, whose RESULT_OK finishes this screen with RESULT_OK.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtafen.library.util.DensityUtils;
import com.evtafen.library.util.ValidateUtils;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.DescriptionBean;
import com.evtafen.mitu.beans.RaiseOrderInfoBean;
import com.evtafen.mitu.beans.ServiceBookBean;
import com.evtafen.mitu.beans.ThemeTravelCalendarBean;
import com.evtafen.mitu.beans.TravelCalendarBean;
import com.evtafen.mitu.adapter.ReserveDescAdapter;
import com.evtafen.mitu.adapter.TravelCalendarAdapter;
import com.evtafen.mitu.constants.AppConstants;
import com.evtafen.mitu.fragments.CaldroidSampleCustomFragment;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.AddSubView;
import com.evtafen.mitu.views.MessageDialog;
import com.evtafen.ulib.calandroid.roomorama.caldroid.CaldroidListener;
import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 主题游、预约路线详情
 */
@SuppressWarnings("deprecation")
public class MServiceBook extends BaseActivity implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener,
		TravelCalendarAdapter.OnDateSelectedListener,
		AddSubView.OnValueChangeListener {

	/**
	 * The day chosen in the calendar, or null until a chosen date matches a bookable entry; the
	 * price and the order request read it.
	 */
	TravelCalendarBean travelCalendar;
	CaldroidSampleCustomFragment calendarFragment;
	/**
	 * Read from the OrderType extra, defaulting to 1. A value of 1 means submit only; any other
	 * value goes to the cashier after submitting.
	 */
	private int orderType;
	private View rootLayout;// 根布局
	private View buttonBar;// 底部按钮布局
	private TextView titleView;
	private TextView priceView;
	private TextView timeView;
	private EditText nameEdit;
	private EditText phoneEdit;
	private TextView protocolView;
	private AddSubView numberView;
	private ListView descList;
	private ReserveDescAdapter<DescriptionBean> descAdapter;
	private List<DescriptionBean> descriptions;
	private View calendarLayout;
	private ImageView timeArrow;
	private Button sureButton;
	/**
	 * The calendar returned by REQUEST_CALENDAR; findCalendarByDate searches its entries, so it
	 * must be set before any date is looked up.
	 */
	private ThemeTravelCalendarBean themeCalendar;
	private String serviceId;
	private ServiceBookBean serviceBook;
	private MessageDialog dialog = null;
	private static final int ACTIVITY_FOR_PAY = 1;
	/** 触雷页面请求码 */
	private static final int TRIGGER = 256;
	/** 触雷请求 */
	ApiRequest detailRequest = new ApiRequest(ApiUrls.bookServicePageUrl,
			HttpMethod.POST);
	/** 支付 */
	private static final int PAYMENT = 274;
	/** 提交订单请求 */
	ApiRequest orderRequest = new ApiRequest(ApiUrls.bookServiceUrl,
			HttpMethod.POST);
	/** 请求日历 */
	private static final int REQUEST_CALENDAR = 289;
	/** 请求日历请求 */
	ApiRequest calendarRequest = new ApiRequest(ApiUrls.serviceCalendarUrl,
			HttpMethod.POST);
	/** 下过订单所获取到的服务信息 */
	private RaiseOrderInfoBean raiseOrderInfo;
	/** 每人单价 */
	int unitPrice = 0;
	/**
	 * The same literal is used nowhere else in this class; the calendar state is saved under
	 * "CALDROID_SAVED_STATE".
	 */
	final String dialogTag = "CALDROID_DIALOG_FRAGMENT";
	final CaldroidListener caldroidListener = new ServiceBookCalendarListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContainerView(R.layout.act_service_book);
		this.setMTitle("预订");
	}

	@Override
	protected void initData() {
		serviceId = getIntent().getStringExtra("ServiceId");
		// An absent extra yields 1, which is the submit-only flow.
		orderType = getIntent().getIntExtra("OrderType", 1);
		if (TextUtils.isEmpty(serviceId)) {
			finish();
		}
		// 初始化描述列表
		descriptions = new ArrayList<>();
		descAdapter = new ReserveDescAdapter<>(context, descriptions);
	}

	@Override
	protected void initView() {
		rootLayout = this.findViewById(R.id.rl_mroot);
		buttonBar = this.getViewById(R.id.ll_btn);
		// Registers onGlobalLayout so the bottom button bar hides while the soft keyboard takes up
		// the screen.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
		titleView = this.getViewById(R.id.tv_travel_title);
		priceView = this.getViewById(R.id.tv_price);
		timeView = this.getViewById(R.id.tv_time);
		nameEdit = this.getViewById(R.id.et_name);
		phoneEdit = this.getViewById(R.id.et_phone);
		protocolView = this.getViewById(R.id.tv_protocol);
		protocolView.setText(CommonUtils.highlightText(
				context, getResources().getString(R.string.raise_protocol1),
				getResources().getString(R.string.raise_protocol2)));
		numberView = this.getViewById(R.id.asv_num);
		numberView.setOnValueChangeListener(this);
		descList = this.getViewById(R.id.mlv_desc);
		descList.setAdapter(descAdapter);
		timeArrow = this.getViewById(R.id.iv_time);
		calendarLayout = this.getViewById(R.id.rl_calendar);
		sureButton = this.getViewById(R.id.btn_sure);
		// The label only differs for types 1 and 2; any other type keeps the layout's default text
		// but still takes the payment branch after submitting.
		if (orderType == 1) {
			sureButton.setText("提交订单");
		} else if (orderType == 2) {
			sureButton.setText("在线支付");
		}
		dialog = MessageDialog.create(context);
		dialog.setPositiveButton("取消");
		dialog.setNegativeButton("确定");
		dialog.setPositiveButtonListener(this);
		dialog.setNegativeButtonListener(this);
		dialog.setDialogTitle("温馨提示");
		dialog.setMessage("订单提交成功,客服人员会与您联系,确认最终的订单价格,请手机保持开机。查看订单详情,点击确认,否则点击取消。");
		/** 发送触雷 */
		newTask(TRIGGER);
	}

	/**
	 * 保存月历的状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The fragment only exists once showCalendar has run, so there is nothing to save before
		// the calendar has loaded.
		if (calendarFragment != null) {
			calendarFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
		}
	}

	@Override
	public void onTaskStart(int what) {
		super.onTaskStart(what);
		this.showLoading();
	}

	@Override
	public Object onTaskLoading(int what) {
		if (what == TRIGGER) {
			detailRequest.clearParams();
			detailRequest.addParam("serviceId", serviceId);
			return request(detailRequest);
		} else if (what == PAYMENT) {
			orderRequest.clearParams();
			orderRequest.addParam("serviceId", serviceId);
			// Amount and total are sent as strings. For example, 3 people at a unitPrice of 200
			// gives dealAmount "3" and tradePrice "600".
			orderRequest.addParam("dealAmount", "" + numberView.getValue());
			orderRequest.addParam("tradePrice",
					String.valueOf(numberView.getValue() * unitPrice));
			// travelCalendar is non-null here only because onClick starts PAYMENT after
			// validateInput has passed.
			orderRequest.addParam("calendarId", travelCalendar.getCalendarId());
			orderRequest.addParam("userName", nameEdit.getText().toString());
			orderRequest.addParam("userPhone", phoneEdit.getText().toString());
			return request(orderRequest);
		} else if (what == REQUEST_CALENDAR) {
			calendarRequest.clearParams();
			calendarRequest.addParam("serviceId", serviceId);
			return request(calendarRequest);
		}
		return super.onTaskLoading(what);
	}

	@Override
	public void onTaskFinish(int what, Object data) {
		super.onTaskFinish(what, data);
		// A single result wrapper serves all three request codes; a failed result of any kind only
		// shows its error message.
		ApiResult result = new ApiResult(data);
		if (result.isOk()) {
			// 触雷
			if (what == TRIGGER) {
				serviceBook = result.getServiceBook();
				if (serviceBook != null) {
					fillServiceBook();
				}
				// 提交支付
			} else if (what == PAYMENT) {
				raiseOrderInfo = result.getRaiseOrderInfo("travelRaiseOrderInfo");
				if (raiseOrderInfo != null) {
					// Type 1 replaces this screen with the order result. Other types stay on this
					// screen until the cashier reports back through onActivityResult.
					if (1 == orderType) {
						Intent intent = new Intent(context,
								MOrderResultActivity.class);
						intent.putExtra("RaiseOrderInfoBean", raiseOrderInfo);
						startActivity(intent);
						finish();
					} else {
						goToPayment();
					}
				} else {
					ToastUtil.showShortToast("订单提交失败,请稍后再试");
				}
				// 日历
			} else if (what == REQUEST_CALENDAR) {
				themeCalendar = result.getThemeTravelCalendar();
				if (themeCalendar != null) {
					showCalendar();
				}
			}
		} else {
			ToastUtil.showLongToast(result.getErrorMessage());
		}
	}

	/**
	 * 初始化预约页面数据
	 */
	private void fillServiceBook() {
		titleView.setText(serviceBook.getTitle());
		phoneEdit.setText(serviceBook.getDefaultUserPhone());
		// 描述文字列表
		if (serviceBook.getCostDescriptionList() != null) {
			descriptions.clear();
			descriptions.addAll(serviceBook.getCostDescriptionList());
			descAdapter.notifyDataSetChanged();
		}
		// Posts a runnable built on this activity after 500 ms on the main thread's looper, after
		// the page data has been filled in.
		new Handler().postDelayed(new ServiceBookTaskRunnable(this), 500L);
		// No day is chosen yet, so this shows the service's per-person price times the current
		// headcount.
		updatePrice();
	}

	@Override
	public void onValueChanged(View view, int value) {
		updatePrice();
	}

	/**
	 * 更新价格
	 */
	private void updatePrice() {
		// Before either source of price exists, the price text stays as it is. validateInput
		// relies on it being empty until then.
		if (travelCalendar == null && serviceBook == null) {
			return;
		}
		// A chosen day's trade price overrides the service price. For example, a service at 150
		// per person whose chosen day is priced 200 gives 2 × 200, shown as "￥400".
		if (travelCalendar != null) {
			unitPrice = travelCalendar.getTradePrice();
		} else {
			unitPrice = serviceBook.getPricePerPeople();
		}
		int total = numberView.getValue() * unitPrice;
		priceView.setText("￥" + total);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 日历
		case R.id.rl_time:
			// Image level 1 shows the arrow in its open state; hideCalendar and resetCalendarDate
			// set it back to 0.
			timeArrow.setImageLevel(1);
			calendarLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_calendar:
			hideCalendar();
			break;
		// 提交支付
		case R.id.btn_sure:
			String validateString = validateInput();
			if (TextUtils.isEmpty(validateString)) {
				// Only a null or empty message from validateInput lets the order be posted.
				this.newTask(PAYMENT);
			} else {
				ToastUtil.showShortToast(validateString);
			}
			break;
		case R.id.tv_protocol:
			// 查看协议
			Intent intent = new Intent(this, MWebActivity.class);
			intent.putExtra("title", DensityUtils.getString(this,
					R.string.raise_protocol2));
			intent.putExtra("url", ApiUrls.reservationDisclaimerUrl);
			startActivity(intent);
			break;
		// Both dialog buttons route through this listener. This one ends the screen with
		// RESULT_OK, and the other opens the order details with the current orderType.
		case R.id.button1:
			dialog.dismiss();
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.button2:
			dialog.dismiss();
			raiseOrderInfo.setOrderType(orderType);
			ActivityLauncher.startOrderInfo(context, null, raiseOrderInfo, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * 验证输入信息
	 * 
	 * @return 错误提示，全部有效时为null
	 */
	private String validateInput() {
		String validateString = null;
		// An empty price text means updatePrice has never run, so no count-based total exists yet.
		String priceText = priceView.getText().toString();
		if (TextUtils.isEmpty(priceText)) {
			validateString = "请选择人数";
			return validateString;
		}
		// 姓名
		String nameText = nameEdit.getText().toString();
		if (TextUtils.isEmpty(nameText)) {
			validateString = "请输入姓名";
			nameEdit.requestFocus();
			return validateString;
		}
		// 电话
		String phoneText = phoneEdit.getText().toString();
		if (TextUtils.isEmpty(phoneText)) {
			validateString = "请输入手机号";
			phoneEdit.requestFocus();
			return validateString;
		} else if (!ValidateUtils.isMobileNumber(phoneText)) {
			validateString = "手机号格式错误";
			phoneEdit.requestFocus();
			return validateString;
		}
		// This is the last check, and the one that protects the order request from a null
		// travelCalendar.
		if (travelCalendar == null) {
			validateString = "请选择出发日期";
			return validateString;
		}
		return validateString;
	}

	/**
	 * 显示日历
	 */
	private void showCalendar() {
		// A new fragment replaces the previous one in the calendar1 container each time the
		// calendar data arrives.
		calendarFragment = new CaldroidSampleCustomFragment(themeCalendar, false);
		calendarFragment.setDateClickListener(this);
		// 设置月历
		Bundle args = new Bundle();
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so adding 1 turns January (0) into month 1 for the
		// fragment arguments.
		args.putInt("month", calendar.get(Calendar.MONTH) + 1);
		args.putInt("year", calendar.get(Calendar.YEAR));
		args.putBoolean("enableSwipe", true);
		args.putBoolean("sixWeeksInCalendar", true);
		calendarFragment.setArguments(args);
		calendarFragment.setCaldroidListener(caldroidListener);
		FragmentTransaction t = this.fgManager.beginTransaction();
		t.replace(R.id.calendar1, calendarFragment);
		// Committing while allowing state loss keeps the commit from throwing if it runs after the
		// activity has saved its state.
		t.commitAllowingStateLoss();
		timeArrow.setImageLevel(1);
		calendarLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏日历
	 */
	private void hideCalendar() {
		timeArrow.setImageLevel(0);
		calendarLayout.setVisibility(View.GONE);
	}

	/**
	 * 刷新价格,时间,和调用计算价格
	 */
	final void resetCalendarDate() {
		// Displays the shared selected-date string, closes the calendar and recomputes the price
		// from whatever travelCalendar now holds.
		timeView.setText(AppConstants.selectedDateString);
		timeArrow.setImageLevel(0);
		calendarLayout.setVisibility(View.GONE);
		updatePrice();
	}

	/**
	 * 根据日期来找到对应的当天信息
	 * 
	 * @param launchDate 出发日期
	 * @return 对应的当天信息，找不到时为null
	 */
	TravelCalendarBean findCalendarByDate(String launchDate) {
		TravelCalendarBean temp = null;
		List<TravelCalendarBean> travelCalendars = themeCalendar
				.getTravelCalendar();
		// Entries with a negative trade price are skipped, so such a day never matches. The first
		// entry whose launch date equals launchDate wins, and launchDate must be non-null.
		for (TravelCalendarBean bean : travelCalendars) {
			if (bean.getTradePrice() >= 0) {
				if (launchDate.equals(bean.getLaunchDate())) {
					temp = bean;
					break;
				}
			}
		}
		return temp;
	}

	/**
	 * 进入收银台
	 */
	private void goToPayment() {
		Intent intent = new Intent(context, MOrderPayActivity.class);
		intent.putExtra("RaiseOrderInfoBean", raiseOrderInfo);
		intent.putExtra("OrderType", orderType);
		startActivityForResult(intent, ACTIVITY_FOR_PAY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the cashier request closes this screen; any other result keeps it
		// open for another try.
		if (RESULT_OK == resultCode) {
			if (requestCode == ACTIVITY_FOR_PAY) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	public void onDateSelected(DateTime date) {
		if (date != null) {
			// 三步:1、显示日期。2、查找对应的当天信息。3、切换到对应月份
			timeView.setText(AppConstants.selectedDateString);
			travelCalendar = findCalendarByDate(AppConstants.selectedDateString);
			if (travelCalendar != null) {
				// 刷新当前价格
				updatePrice();
			}
			// Moves the fragment's view to the month of the selected date.
			calendarFragment.moveToDateTime(date);
		}
	}

	/**
	 * 获取Activity的根视图，如果跟视图的高度与Activity的高度大于某一定值，则说明它被可视区域遮挡了
	 */
	@Override
	public void onGlobalLayout() {
		int rootViewHeight = rootLayout.getRootView().getHeight();// 获取Activity根视图的高度
		int layoutHeight = rootLayout.getHeight();// 计算Activity跟视图占屏幕高度
		// For example, a root view of 1920 px over a layout of 1200 px leaves 720, so the bar is
		// hidden while the keyboard is up.
		if (rootViewHeight - layoutHeight < 500) {// 差值小于500个像素点，认为软键盘没有显示
			buttonBar.setVisibility(View.VISIBLE);
		} else {
			buttonBar.setVisibility(View.GONE);
		}
	}
}
