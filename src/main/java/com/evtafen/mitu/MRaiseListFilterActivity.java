/*
 * Lets the user choose filter values for the raise list: a launch date from a calendar, a user id
 * or name with suggestions, and male and female counts. The current values arrive in the intent
 * and are shown in the views. Task 256 fetches the theme travel calendar, and its result builds a
 * Caldroid dialog fragment that opens from the date row. isDateAvailable reports which dates have
 * a positive price. Confirming returns the values with RESULT_OK and closes the screen.
 */
package com.evtafen.mitu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import com.evtafen.mitu.views.AddSubView;
import com.evtafen.ulib.calandroid.roomorama.caldroid.CaldroidListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class MRaiseListFilterActivity extends BaseActivity implements
		OnClickListener {

	CaldroidSampleCustomFragment calendarFragment;
	final String dialogTag = "CALDROID_DIALOG_FRAGMENT";
	private ThemeTravelCalendarBean themeCalendar;
	private TextView timeView;
	private AutoCompleteTextView idInput;
	private AddSubView maleInput;
	private AddSubView femaleInput;
	/*
	 * intent data
	 */
	private String travelId;
	private String userIdOrName;
	private String maleAmount;
	private String femaleAmount;
	private String[] idList;
	private ArrayAdapter<String> idAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_raise_list_filter);
		setMTitle("筛选");
	}

	@Override
	protected void initView() {
		timeView = getViewById(R.id.tv_time);
		// The chosen date lives in AppConstants.selectedDateString, not in a field. The result, clearDate
		// and updateDateText all read and write that shared value.
		timeView.setText(AppConstants.selectedDateString);
		idInput = getViewById(R.id.et_id);
		idInput.setText(userIdOrName);
		if (idAdapter != null) {
			idInput.setAdapter(idAdapter);
		}
		maleInput = getViewById(R.id.asv_male);
		maleInput.setText(maleAmount);
		femaleInput = getViewById(R.id.asv_female);
		femaleInput.setText(femaleAmount);
		// Runs RaiseFilterInitRunnable 200 ms later on the looper of the thread calling initView.
		new Handler().postDelayed(new RaiseFilterInitRunnable(this), 200L);
	}

	@Override
	protected void initData() {
		travelId = getIntent().getStringExtra("TravelId");
		if (TextUtils.isEmpty(travelId)) {
			finish();
		}
		// Overwrites the shared date with the value from the list screen, or null when none was
		// passed, so a date from an earlier visit does not carry over.
		AppConstants.selectedDateString = getIntent().getStringExtra("Time");
		userIdOrName = getIntent().getStringExtra("Id");
		maleAmount = getIntent().getStringExtra("Male");
		// A missing count shows as 0, which btn_sure treats as no count filter.
		if (TextUtils.isEmpty(maleAmount)) {
			maleAmount = "0";
		}
		femaleAmount = getIntent().getStringExtra("Female");
		if (TextUtils.isEmpty(femaleAmount)) {
			femaleAmount = "0";
		}
		idList = getIntent().getStringArrayExtra("IdList");
		if (idList != null) {
			idAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line, idList);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The fragment exists only after task 256 has succeeded, so no calendar state is saved
		// before then.
		if (calendarFragment != null) {
			calendarFragment.saveStatesToKey(outState, "DIALOG_CALDROID_SAVED_STATE");
		}

	}

	@Override
	public void onTaskStart(int taskId) {
		super.onTaskStart(taskId);
		showLoading();
	}

	@Override
	public Object onTaskLoading(int taskId) {
		// Task 256 requests the theme travel calendar for travelId.
		if (taskId == 256) {
			raiseFilterRequest.clearParams();
			raiseFilterRequest.addParam("travelId", travelId);
			return request(raiseFilterRequest);
		}
		return super.onTaskLoading(taskId);
	}

	@Override
	public void onTaskFinish(int taskId, Object result) {
		super.onTaskFinish(taskId, result);
		ApiResult res = new ApiResult(result);
		if (!res.isSuccess()) {
			ToastUtil.show(res.getMessage());
			return;
		}
		if (taskId == 256) {
			themeCalendar = res.getThemeTravelCalendar();
			// The calendar is only built here; it appears when the rl_date row is tapped.
			if (themeCalendar != null) {
				showCalendar();
			}
		}
	}

	private void showCalendar() {
		calendarFragment = new CaldroidSampleCustomFragment(themeCalendar, false);
		Bundle args = new Bundle();
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; for example, January becomes 1.
		args.putInt("month", cal.get(Calendar.MONTH) + 1);
		args.putInt("year", cal.get(Calendar.YEAR));
		args.putBoolean("enableSwipe", true);
		args.putBoolean("sixWeeksInCalendar", true);
		calendarFragment.setArguments(args);
		calendarFragment.setCaldroidListener(calendarListener);
	}

	final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	final CaldroidListener calendarListener = new RaiseFilterCalendarListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_date:
			// Tapping the date row before the calendar has loaded does nothing.
			if (calendarFragment != null) {
				calendarFragment.show(getSupportFragmentManager(), dialogTag);
			}
			break;
		case R.id.btn_sure:
			/*
			 * 保存信息
			 */
			Intent intent = new Intent();
			intent.putExtra("Time", AppConstants.selectedDateString);
			intent.putExtra("Id", idInput.getText().toString());
			String male = maleInput.getText().toString();
			// A count of "0" is returned as the int -1 instead of a string; any other count is
			// returned as the text shown.
			if (!male.equals("0")) {
				intent.putExtra("Male", male);
			} else {
				intent.putExtra("Male", -1);
			}
			String female = femaleInput.getText().toString();
			if (!female.equals("0")) {
				intent.putExtra("Female", female);
			} else {
				intent.putExtra("Female", -1);
			}
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	/* #####FORM##### */
	public void clearDate() {
		timeView.setText("");
		AppConstants.selectedDateString = "";
		// Needs calendarFragment, which exists only after task 256 has succeeded.
		calendarFragment.clearSelectedDates();
		calendarFragment.refreshView();
	}

	public void updateDateText() {
		timeView.setText(AppConstants.selectedDateString);
		calendarFragment.refreshView();
	}

	/**
	 * 判断日期是否可选
	 */
	final boolean isDateAvailable(String date) {
		// Only entries with a trade price above 0 count, and the date must equal launchDate
		// exactly, so an entry with the same date but price 0 gives false. themeCalendar must
		// already be loaded.
		for (TravelCalendarBean calendar : themeCalendar.getTravelCalendar()) {
			if (calendar.getTradePrice() > 0) {
				if (date.equals(calendar.getLaunchDate())) {
					return true;
				}
			}
		}
		return false;
	}

	ApiRequest raiseFilterRequest = new ApiRequest(ApiUrls.themeTravelCalendarUrl,
			HttpMethod.POST);
}
