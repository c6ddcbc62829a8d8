/*
 * Lets the user start a crowdfunding raise on one travel route by picking a date from the route's
 * calendar and writing a description. The intent supplies the route id and the male and female
 * headcounts. About 200 ms after the views are built, task 256 fetches the route calendar. Its
 * result preselects a priced date, fills in both prices and shows the calendar fragment. The sure
 * button works only while the protocol box is checked; it validates the input, then task 274
 * submits the raise and the screen closes once the server accepts it.
 */
package com.evtafen.mitu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.ThemeTravelCalendarBean;
import com.evtafen.mitu.beans.TravelCalendarBean;
import com.evtafen.mitu.constants.AppConstants;
import com.evtafen.mitu.fragments.CaldroidSampleCustomFragment;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.ulib.calandroid.roomorama.caldroid.CaldroidListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class MRaiseAddActivity extends BaseActivity implements OnClickListener {
	/** 定义浮点型格式化类 */
	private static final DecimalFormat priceFormat = new DecimalFormat("###0.0#", new DecimalFormatSymbols(Locale.US));

	ScrollView scrollView;
	private TextView originalPriceView;
	private TextView discountPriceView;
	private EditText featureEdit;
	/**
	 * Each request object is reused across runs; onTaskLoading clears its params before adding new
	 * ones.
	 */
	ApiRequest detailRequest = new ApiRequest(ApiUrls.themeTravelCalendarUrl, HttpMethod.POST);
	ApiRequest submitRequest = new ApiRequest(ApiUrls.publishTravelRaiseUrl, HttpMethod.POST);

	private String travelId;
	private String maleLimit;
	private String femaleLimit;
	private ThemeTravelCalendarBean themeCalendar;
	private TravelCalendarBean selectedCalendar;

	/**
	 * Both prices are formatted strings that stay null until updatePrices runs, so validateInput
	 * treats an empty totalPrice as "no date chosen yet".
	 */
	private String totalPrice;
	private String returnPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_raise_add);
		setMTitle("发起众筹");
	}

	@Override
	protected void initView() {
		scrollView = getViewById(R.id.scrollview);
		originalPriceView = getViewById(R.id.tv_original_price);
		discountPriceView = getViewById(R.id.tv_discount_price);
		featureEdit = getViewById(R.id.et_feature);
		// Task 256 (calendar fetch) is started 200 ms after the views are built, not directly from
		// initView.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				newTask(256);
			}
		}, 200);
		CheckBox box = getViewById(R.id.cb_protocol);
		// The sure button's enabled state follows the checkbox from then on; its state before the
		// first toggle comes from the layout.
		box.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Button button = getViewById(R.id.btn_sure);
				button.setEnabled(isChecked);
			}
		});
	}

	@Override
	protected void initData() {
		travelId = getIntent().getStringExtra("TravelId");
		maleLimit = getIntent().getStringExtra("MaleLimit");
		femaleLimit = getIntent().getStringExtra("FemaleLimit");
		// finish() does not stop this method, so the defaults below are still applied.
		if (TextUtils.isEmpty(travelId))
			finish();
		// Missing limits default to "1"; any value here must parse as an int, because updatePrices
		// adds the two with Integer.parseInt.
		if (TextUtils.isEmpty(maleLimit))
			maleLimit = "1";
		if (TextUtils.isEmpty(femaleLimit))
			femaleLimit = "1";
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (calendarFragment != null) {
			calendarFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
		}
	}

	@Override
	public void onTaskStart(int taskId) {
		super.onTaskStart(taskId);
		showLoading();
	}

	@Override
	public Object onTaskLoading(int taskId) {
		// Task 274 reads selectedCalendar without a null check; validateInput only lets it run
		// once totalPrice is set, and updatePrices sets both fields together.
		if (taskId == 256) {
			detailRequest.clearParams();
			detailRequest.addParam("travelId", travelId);
			return request(detailRequest);
		} else if (taskId == 274) {
			submitRequest.clearParams();
			submitRequest.addParam("travelId", travelId);
			submitRequest.addParam("calendarId", selectedCalendar.getCalendarId());
			submitRequest.addParam("launchDate", selectedCalendar.getLaunchDate());
			submitRequest.addParam("totalPrice", totalPrice);
			submitRequest.addParam("returnPrice", returnPrice);
			submitRequest.addParam("requireMaleNumber", maleLimit);
			submitRequest.addParam("requireFemaleNumber", femaleLimit);
			submitRequest.addParam("raiseDes", featureEdit.getText().toString());
			return request(submitRequest);
		} else {
			return super.onTaskLoading(taskId);
		}
	}

	@Override
	public void onTaskFinish(int taskId, Object result) {
		super.onTaskFinish(taskId, result);
		ApiResult ret = new ApiResult(result);
		// A failed result for either task only shows the error message; the screen stays open and
		// nothing else changes.
		if (!ret.isOk()) {
			ToastUtil.showLongToast(ret.getErrorMessage());
			return;
		}
		if (taskId == 256) {
			themeCalendar = ret.getThemeTravelCalendar();
			if (themeCalendar != null)
				showCalendar();
		} else if (taskId == 274) {
			ToastUtil.showShortToast(ret.getBodyString("msg"));
			finish();
		}
	}

	private void showCalendar() {
		List<TravelCalendarBean> beans = themeCalendar.getTravelCalendar();
		// Preselects the first entry whose trade price is not negative, storing its launch date in
		// the shared static AppConstants.selectedDateString; if no entry qualifies, the prices
		// stay empty and submitting asks for a date.
		for (TravelCalendarBean bean : beans) {
			if (bean.getTradePrice() >= 0) {
				AppConstants.selectedDateString = bean.getLaunchDate();
				updatePrices(bean);
				break;
			}
		}
		calendarFragment = new CaldroidSampleCustomFragment(themeCalendar, false);
		Bundle args = new Bundle();
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so the +1 makes the fragment open on the current month.
		args.putInt("month", calendar.get(Calendar.MONTH) + 1);
		args.putInt("year", calendar.get(Calendar.YEAR));
		args.putBoolean("enableSwipe", true);
		args.putBoolean("sixWeeksInCalendar", true);
		calendarFragment.setArguments(args);
		calendarFragment.setCaldroidListener(calendarListener);
		FragmentTransaction t = fgManager.beginTransaction();
		t.replace(R.id.calendar1, calendarFragment);
		// commitAllowingStateLoss lets the transaction go through even after onSaveInstanceState,
		// where a plain commit would throw.
		t.commitAllowingStateLoss();
		scheduleCalendarLayout();
	}

	/**
	 * Returns the first entry with a non-negative trade price whose launch date equals dateTime,
	 * or null; themeCalendar must already be loaded.
	 */
	TravelCalendarBean findCalendarByDate(String dateTime) {
		TravelCalendarBean result = null;
		List<TravelCalendarBean> beans = themeCalendar.getTravelCalendar();
		for (TravelCalendarBean bean : beans) {
			if (bean.getTradePrice() >= 0 && dateTime.equals(bean.getLaunchDate())) {
				result = bean;
				break;
			}
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			String errMsg = validateInput();
			if (TextUtils.isEmpty(errMsg))
				newTask(274);
			else
				ToastUtil.showShortToast(errMsg);
			break;
		}
	}

	private String validateInput() {
		String message = null;
		// Checks run in a fixed order: the date first, then the feature text, which also receives
		// focus; null means the input is valid.
		if (TextUtils.isEmpty(totalPrice))
			message = "请选择日期";
		else if (TextUtils.isEmpty(featureEdit.getText().toString())) {
			message = "请输入发起众筹特色说明";
			featureEdit.requestFocus();
		}
		return message;
	}

	CaldroidSampleCustomFragment calendarFragment;
	final CaldroidListener calendarListener = new RaiseAddCalendarListener(this);

	private Handler handler = new Handler();

	private void scheduleCalendarLayout() {
		handler.post(new RaiseAddScrollTopRunnable(this));
	}

	/**
	 * Example: with male 2 and female 1, num is 3; a trade price of 500 gives "1500.0"; with a
	 * return rate of 0.1, the return price is taken from the formatted total, 0.1 × 1500.0, giving
	 * "150.0". A null bean leaves every field as it was.
	 */
	void updatePrices(TravelCalendarBean bean) {
		if (bean != null) {
			selectedCalendar = bean;
			int num = Integer.parseInt(maleLimit) + Integer.parseInt(femaleLimit);
			totalPrice = priceFormat.format(num * bean.getTradePrice());
			originalPriceView.setText("￥" + totalPrice);
			returnPrice = priceFormat.format(bean.getReturnPriceRate() * Double.parseDouble(totalPrice));
			discountPriceView.setText("￥" + returnPrice);
		}
	}
}
