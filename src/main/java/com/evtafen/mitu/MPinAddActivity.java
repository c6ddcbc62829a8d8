/*
 * Drives a screen for starting a group order for one transaction, identified by the TransactionId
 * and TransactionType extras. Work runs as numbered background tasks that share onTaskLoading and
 * onTaskFinish. Task 256 loads the order details, and bindDetail fills the form from them. Task
 * 274 submits the form, and task 289 loads a price calendar that showCalendar displays. Selections
 * from the drop lists, the counters and the calendar update shared price state (unitPrice,
 * favorableAvgPrice, pinGroupNumber, selectedCalendar), and refreshPrice redraws every price from
 * that state.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.library.util.ValidateUtils;
import com.evtafen.mitu.adapter.TravelCalendarAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.PinFavorableBean;
import com.evtafen.mitu.beans.PinIssueDataBean;
import com.evtafen.mitu.beans.ThemeTravelCalendarBean;
import com.evtafen.mitu.beans.TravelCalendarBean;
import com.evtafen.mitu.constants.AppConstants;
import com.evtafen.mitu.fragments.CaldroidSampleCustomFragment;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.AddSubView;
import com.evtafen.mitu.views.DateEditText;
import com.evtafen.mitu.views.MDropListView;
import com.evtafen.ulib.calandroid.roomorama.caldroid.CaldroidListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 发起拼单.
 *
 */
public class MPinAddActivity extends BaseActivity implements
		View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, CompoundButton.OnCheckedChangeListener,
		TravelCalendarAdapter.OnDateSelectedListener, AddSubView.OnValueChangeListener, DateEditText.OnDateChangeListener,
		DateEditText.OnPopStateChangeListener, MDropListView.OnSelectListener {
	/**
	 * Each request object is reused across runs, so its params are cleared before being refilled
	 * in onTaskLoading.
	 */
	ApiRequest detailRequest = new ApiRequest(ApiUrls.pinOperationPageUrl, HttpMethod.POST);
	ApiRequest submitRequest = new ApiRequest(ApiUrls.confirmPinOperationUrl, HttpMethod.POST);

	/**
	 * Only one of these two calendar requests is sent: TransactionType "1" uses travelRequest and
	 * "2" uses serviceRequest.
	 */
	ApiRequest travelRequest = new ApiRequest(ApiUrls.themeTravelCalendarUrl, HttpMethod.POST);
	ApiRequest serviceRequest = new ApiRequest(ApiUrls.serviceCalendarUrl, HttpMethod.POST);

	private View rootLayout;
	private View buttonLayout;
	private TextView titleView;
	private EditText phoneEdit;
	private EditText descEdit;
	private EditText nameEdit;
	DateEditText dateEdit;
	private ImageView pinArrow;
	private ImageView utilArrow;
	private ImageView countArrow;
	private ImageView vacancyArrow;
	private RadioButton payRadio;
	private RadioButton aaRadio;
	private TextView originalPriceView;
	private TextView currentPriceView;
	private TextView sumPriceView;
	private AddSubView adultCounter;
	private AddSubView childCounter;
	private MDropListView<PinFavorableBean> countDropList;
	private MDropListView<String> vacancyDropList;
	private TextView originalComboPriceView;
	private TextView currentComboPriceView;
	private TextView timeView;
	private View calendarLayout;

	private String transactionId;
	private String transactionType;
	private PinIssueDataBean pinIssueData;
	/**
	 * Number of shares in the chosen favorable. It stays 0 until a count is picked, so every total
	 * shows 0 before that.
	 */
	private int pinGroupNumber = 0;
	private int unitPrice;
	/**
	 * Per-person or per-share discount taken from the selected favorable. It is 0 until one is
	 * chosen, so bindDetail first shows the undiscounted price.
	 */
	private int favorableAvgPrice;
	private PinFavorableBean selectedFavorable;
	private int bookTravelType;
	private List<String> vacancyItems = new ArrayList<String>();

	private CaldroidSampleCustomFragment calendarFragment;
	private ThemeTravelCalendarBean themeCalendar;
	/**
	 * One-based count of places already taken. The vacancy list's position 0 maps to 1.
	 */
	private int havePinNumber = 0;
	final CaldroidListener calendarListener = new PinAddCaldroidListener(
			this);
	TravelCalendarBean selectedCalendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_pin_issued);
		setMTitle("发起拼团");
	}

	@Override
	protected void initData() {
		transactionId = getIntent().getStringExtra("TransactionId");
		transactionType = getIntent().getStringExtra("TransactionType");

		// Both extras are required; if either is empty or missing, the activity finishes.
		if(TextUtils.isEmpty(transactionId) || TextUtils.isEmpty(transactionType)){
			finish();
		}
	}

	@Override
	protected void initView() {
		rootLayout = findViewById(R.id.rl_mroot);
		buttonLayout = getViewById(R.id.ll_btn);
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

		titleView = getViewById(R.id.tv_title);
		phoneEdit = getViewById(R.id.et_phone);
		descEdit = getViewById(R.id.et_desc);
		nameEdit = getViewById(R.id.et_name);

		dateEdit = getViewById(R.id.det_util);
		// Deadline picker starts at its current date; onDateChanged later raises its upper limit
		// to the launch date.
		dateEdit.setLowerFlag(true);
		dateEdit.setBetterFlag(true);
		dateEdit.setText(DateEditText.formatDate(dateEdit.getCurrentDate()));
		dateEdit.setPopStateChangeListener(this);
		pinArrow = getViewById(R.id.iv_pin_arrow);
		utilArrow = getViewById(R.id.iv_util_arrow);
		countArrow = getViewById(R.id.iv_count_arrow);
		vacancyArrow = getViewById(R.id.iv_vacancy_arrow);
		payRadio = getViewById(R.id.rb_pay);
		aaRadio = getViewById(R.id.rb_aa);
		aaRadio.setOnCheckedChangeListener(this);
		countDropList = (MDropListView<PinFavorableBean>) getViewById(R.id.mdlv_count);
		countDropList.setPopStateChangeListener(this);
		countDropList.setDropDataChangeListener(this);
		vacancyDropList = (MDropListView<String>) getViewById(R.id.mdlv_vacancy);
		vacancyDropList.setPopStateChangeListener(this);
		vacancyDropList.setDropDataChangeListener(this);
		originalPriceView = getViewById(R.id.tv_original_price);
		currentPriceView = getViewById(R.id.tv_current_price);
		sumPriceView = getViewById(R.id.tv_sum_price);
		adultCounter = getViewById(R.id.asv_adult);
		childCounter = getViewById(R.id.asv_enfant);
		adultCounter.setOnValueChangeListener(this);
		// At least one adult per share, while children may be 0.
		adultCounter.setMinValue(1);
		childCounter.setOnValueChangeListener(this);
		originalComboPriceView = getViewById(R.id.tv_original_combo_price);
		currentComboPriceView = getViewById(R.id.tv_current_combo_price);
		timeView = getViewById(R.id.tv_time);
		calendarLayout = getViewById(R.id.rl_calendar);
		// Starts the detail load; its result arrives in onTaskFinish and is bound by bindDetail.
		newTask(256);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the time row only reveals the calendar area; the calendar itself is built by
		// showCalendar after task 289 finishes.
		case R.id.rl_time:
			pinArrow.setImageLevel(1);
			calendarLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_pay:
			payRadio.setChecked(true);
			break;
		case R.id.tv_aa:
			aaRadio.setChecked(true);
			break;
		case R.id.btn_submit:
			String hint = validateInput();
			// validateInput returns null when every check passes, and only then is the submit task
			// started.
			if(TextUtils.isEmpty(hint)){
				newTask(274);
			}else{
				ToastUtil.showLongToast(hint);
			}
			break;
		// Tapping the calendar overlay dismisses it without changing the selected date.
		case R.id.rl_calendar:
			hideCalendar();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order, and the first failure returns its hint, focusing the offending
	 * field where one exists. Null means valid. Combo mode (bookTravelType 4) first rejects a
	 * share with zero adults and zero children.
	 */
	private String validateInput(){
		String errorHint = null;
		if(4 == bookTravelType && adultCounter.getValue() == 0 && childCounter.getValue() == 0){
			errorHint = "每份人数不能为0";
			return errorHint;
		}

		if(selectedFavorable == null){
			errorHint = "请选择拼单人数";
			return errorHint;
		}

		if(TextUtils.isEmpty(descEdit.getText().toString())){
			errorHint = "说点什么，邀请小伙伴们来参拼吧！";
			descEdit.requestFocus();
			return errorHint;
		}

		if(TextUtils.isEmpty(nameEdit.getText().toString())){
			errorHint = "请输入发起人姓名";
			nameEdit.requestFocus();
			return errorHint;
		}

		String phone = phoneEdit.getText().toString();
		if(TextUtils.isEmpty(phone)){
			errorHint = "请输入发起人手机号";
			phoneEdit.requestFocus();
			return errorHint;
		}

		if(!ValidateUtils.isMobileNumber(phone)){
			errorHint = "手机号格式错误";
			phoneEdit.requestFocus();
			return errorHint;
		}
		return errorHint;
	}

	@Override
	public void onDateChanged(Calendar calendar) {
		// The picked date becomes the upper limit of the deadline field. The shown text moves
		// forward only when that date is after the current one, so an earlier deadline is kept.
		dateEdit.setSelfMaxDate(calendar);
		if(calendar.getTimeInMillis() > dateEdit.getCurrentDate().getTimeInMillis()){
			dateEdit.setText(DateEditText.formatDate(calendar));
		}
		dateEdit.refreshWithLimits();
	}

	@Override
	public void onPopStateChanged(View v, boolean show) {
		switch (v.getId()) {
		case R.id.det_util:
			// Image level 1 marks an open popup and level 0 a closed one, for each of the three
			// pickers.
			utilArrow.setImageLevel(show ? 1 : 0);
			break;
		case R.id.mdlv_count:
			countArrow.setImageLevel(show ? 1 : 0);
			break;
		case R.id.mdlv_vacancy:
			vacancyArrow.setImageLevel(show ? 1 : 0);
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
		ApiRequest request = null;
		// Detail load: sends only the transaction id and type.
		if(taskId == 256){
			detailRequest.clearParams();
			detailRequest.addParam("transactionId", transactionId);
			detailRequest.addParam("transactionType", transactionType);
			request = detailRequest;
		}else if(taskId == 274){
			submitRequest.clearParams();
			// The launch date comes from the shared AppConstants value set by calendar selection,
			// not from a field of this screen. selectedFavorable must be non-null here, which
			// validateInput ensures before task 274 starts.
			submitRequest.addParam("launchDate", AppConstants.selectedDateString);
			submitRequest.addParam("deadlineDate", DateEditText.formatDate(dateEdit.getCurrentDate()));
			submitRequest.addParam("pinFavorableId", selectedFavorable.getFavorableId() + "");
			if(selectedCalendar != null){
				submitRequest.addParam("calendarId", selectedCalendar.getCalendarId());
			}
			if(4 == bookTravelType){
				// Without a matching calendar entry, children are priced at the adult unit price.
				// Example: 2 adults at 300 and 1 child at 150 give 750 per share. Minus a discount
				// of 50 leaves 700, and times 4 shares is 2800.
				int childPrice = selectedCalendar == null ? unitPrice : selectedCalendar.getChildTradePrice();
				int perComboPrice = adultCounter.getValue() * unitPrice + childCounter.getValue() * childPrice;
				submitRequest.addParam("totalPrice", ((perComboPrice - favorableAvgPrice) * pinGroupNumber) + "");
			}else{
				// Per-person mode: with unitPrice 300, a discount of 50 and 4 people, the total is
				// (300-50)*4 = 1000.
				submitRequest.addParam("totalPrice", ((unitPrice - favorableAvgPrice) * pinGroupNumber) + "");
			}
			// "1" is sent when the AA radio is checked and "2" otherwise.
			submitRequest.addParam("pinPayType", aaRadio.isChecked() ? "1" : "2");
			if(bookTravelType == 4){
				submitRequest.addParam("parentNumGroup", adultCounter.getValue() + "");
				submitRequest.addParam("childNumGroup", childCounter.getValue() + "");
			}
			submitRequest.addParam("havePinNumber", havePinNumber + "");
			submitRequest.addParam("description", descEdit.getText().toString());
			submitRequest.addParam("username", nameEdit.getText().toString());
			submitRequest.addParam("userPhone", phoneEdit.getText().toString());
			submitRequest.addParam("transactionId", transactionId);
			submitRequest.addParam("transactionType", transactionType);
			submitRequest.addParam("myPositionLongitude", UserCache.longitude + "");
			submitRequest.addParam("myPositionLatitude", UserCache.latitude + "");
			request = submitRequest;
		}else if(taskId == 289){
			// For a type other than "1" or "2", request stays null and is passed on as is.
			if(transactionType.equals("1")){
				travelRequest.clearParams();
				travelRequest.addParam("travelId", transactionId);
				request = travelRequest;
			}else if(transactionType.equals("2")){
				serviceRequest.clearParams();
				serviceRequest.addParam("serviceId", transactionId);
				request = serviceRequest;
			}
		}

		return request(request);
	}

	@Override
	public void onTaskFinish(int taskId, Object result) {
		// The base finish handling is skipped for the detail task only.
		if(taskId != 256){
			super.onTaskFinish(taskId, result);
		}
		ApiResult ar = new ApiResult(result);
		if(!ar.isOk()){
			ToastUtil.showLongToast(ar.getErrorMessage());
		}else{
			if(taskId == 256){
				pinIssueData = ar.getPinIssueData();
				if(pinIssueData != null){
					bindDetail();
				}
			}else if(taskId == 274){
				// After a successful submit, the activity opens the home page on index 1, mapping
				// type "1" to "2" and any other type to "3", then closes itself.
				ToastUtil.showLongToast(ar.getBodyString("msg"));
				Intent intent = new Intent(this, MHomePageActivity.class);
				intent.putExtra("CurrentIndex", 1);
				intent.putExtra("TransactionType", transactionType.equals("1") ? "2" : "3");
				startActivity(intent);
				finish();
			}else if(taskId == 289){
				themeCalendar = ar.getThemeTravelCalendar();
				if(themeCalendar != null){
					showCalendar();
				}
			}
		}
	}

	private void bindDetail(){
		// Must run before any price work, because bookTravelType switches refreshPrice,
		// validateInput and the submit params between per-person and per-share (combo) mode.
		bookTravelType = pinIssueData.getBookTravelType();
		titleView.setText(pinIssueData.getTitle());
		phoneEdit.setText(pinIssueData.getDefaultUserPhone());
		countDropList.setDataSet(pinIssueData.getPinFavorableList());
		originalPriceView.setText("¥".concat(pinIssueData.getPricePerPeople() + ""));
		sumPriceView.setText("¥".concat(pinIssueData.getPricePerPeople() + ""));
		// The price is truncated to int, and all later arithmetic is in whole units.
		unitPrice = (int) pinIssueData.getPricePerPeople();
		currentPriceView.setText("¥".concat((unitPrice - favorableAvgPrice) + "").concat("/人"));
		// Combo mode relabels the count and vacancy rows and swaps the per-person price row for
		// the combo price rows.
		if(4 == bookTravelType){
			((TextView)getViewById(R.id.tv_hint_count)).setText("拼单份数：");
			((TextView)getViewById(R.id.tv_hint_vacancy)).setText("已有份数：");
			getViewById(R.id.ll_combo).setVisibility(View.VISIBLE);
			getViewById(R.id.ll_price).setVisibility(View.GONE);
			getViewById(R.id.ll_combo_price).setVisibility(View.VISIBLE);
		}
		// The runnable gets this activity and runs 500 ms later on the thread that calls
		// bindDetail.
		new Handler().postDelayed(new PinAddRunnable(this), 500);
	}

	@Override
	public void onSelected(View v, int position, Object selectedObject) {
		// Both drop lists report here. A PinFavorableBean comes from the count list, and anything
		// else is treated as a choice from the vacancy list.
		if(selectedObject instanceof PinFavorableBean){
			selectedFavorable = (PinFavorableBean) selectedObject;
			favorableAvgPrice = (int) selectedFavorable.getAverageFavorablePrice();
			pinGroupNumber = selectedFavorable.getPinGroupNumber();
			vacancyItems.clear();

			int maxNumber = pinGroupNumber;
			// With AA payment, the initiator's own place is excluded. For a group of 5 the vacancy
			// choices are 1 to 4 ("1人" to "4人", or "份" in combo mode), and without AA they are 1
			// to 5.
			if(aaRadio.isChecked()){
				maxNumber = pinGroupNumber - 1;
			}

			String hint = bookTravelType == 4 ? "份" : "人";

			for(int i = 1;i<= maxNumber; i++){
				vacancyItems.add(i + hint);
			}

			vacancyDropList.setDataSet(vacancyItems);
			// The vacancy list is reset to its first entry every time the count changes.
			vacancyDropList.setIndex(0);
			refreshPrice();
		}else{
			// Vacancy position 0 means 1 place already taken.
			havePinNumber = position + 1;
		}
	}

	private void hideCalendar(){
		pinArrow.setImageLevel(0);
		calendarLayout.setVisibility(View.GONE);
		nameEdit.requestFocus();
	}

	/**
	 * Requires selectedCalendar to be non-null, since its trade price becomes the new unit price.
	 */
	final void onCalendarDateChanged(){
		timeView.setText(AppConstants.selectedDateString);
		pinArrow.setImageLevel(0);
		calendarLayout.setVisibility(View.GONE);
		unitPrice = selectedCalendar.getTradePrice();
		refreshPrice();
		nameEdit.requestFocus();
	}

	/**
	 * 查找日历bean.
	 *
	 * @param pinSelectedDate 所选日期
	 * @return 日期匹配且价格有效的bean, 没有则为null
	 */
	TravelCalendarBean findCalendarBean(String pinSelectedDate){
		// Entries with a negative trade price are skipped. The first entry whose launch date
		// string equals the argument exactly is returned.
		if(themeCalendar == null || CollectionUtils.isEmpty(themeCalendar.getTravelCalendar())){
			return null;
		}
		for(TravelCalendarBean bean : themeCalendar.getTravelCalendar()){
			if(bean.getTradePrice() >= 0 && pinSelectedDate.equals(bean.getLaunchDate()))return bean;
		}
		return null;
	}

	private void showCalendar(){
		// A new fragment replaces any previous one in the calendar container each time. The
		// activity receives date clicks through onDateSelected and other calendar events through
		// calendarListener.
		calendarFragment = new CaldroidSampleCustomFragment(themeCalendar, false);
		calendarFragment.setDateClickListener(this);
		Bundle args = new Bundle();
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so 1 is added to get a 1 to 12 month.
		args.putInt("month", cal.get(Calendar.MONTH) + 1);
		args.putInt("year", cal.get(Calendar.YEAR));
		args.putBoolean("enableSwipe", true);
		args.putBoolean("sixWeeksInCalendar", true);
		calendarFragment.setArguments(args);
		calendarFragment.setCaldroidListener(calendarListener);

		FragmentTransaction t = this.fgManager.beginTransaction();
		t.replace(R.id.calendar1, calendarFragment);
		t.commitAllowingStateLoss();
		pinArrow.setImageLevel(1);
		calendarLayout.setVisibility(View.VISIBLE);
	}

	private void refreshPrice(){
		if(4 == bookTravelType){
			// Combo mode shows the per-share breakdown (adults and children), then the share price
			// minus the discount, then that net price times the share count. Per-person mode shows
			// unit price, discounted price and discounted price times the group size.
			int childPrice = selectedCalendar == null ? unitPrice : selectedCalendar.getChildTradePrice();
			int perComboPrice = adultCounter.getValue() * unitPrice + childCounter.getValue() * childPrice;
			StringBuffer sb = new StringBuffer("成人(¥").append(unitPrice + ")*")
					.append(adultCounter.getValue()).append("+儿童(¥")
					.append(childPrice).append(")*")
					.append(childCounter.getValue()).append("=¥").append(perComboPrice);
			originalComboPriceView.setText(sb.toString().concat("/份"));
			sb = new StringBuffer("原价(¥").append(perComboPrice + ")-优惠(¥")
					.append(favorableAvgPrice).append(")=¥").append(perComboPrice - favorableAvgPrice);
			currentComboPriceView.setText(sb.toString().concat("/份"));
			sumPriceView.setText("¥".concat((perComboPrice - favorableAvgPrice) * pinGroupNumber + ""));
		}else{
			originalPriceView.setText("¥".concat(unitPrice + "").concat("/人"));
			currentPriceView.setText("¥".concat((unitPrice - favorableAvgPrice) + "").concat("/人"));
			sumPriceView.setText("¥".concat((unitPrice - favorableAvgPrice) * pinGroupNumber + ""));
		}
	}

	@Override
	public void onValueChanged(View v, int num) {
		// Either counter changing recomputes all prices. Counter values are only read in combo
		// mode, but the refresh runs in both modes.
		refreshPrice();
	}

	@Override
	public void onDateSelected(hirondelle.date4j.DateTime date) {
		if(date != null){
			timeView.setText(AppConstants.selectedDateString);
			// The date text is updated even when no priced calendar entry matches, but price and
			// the deadline limit change only on a match.
			selectedCalendar = findCalendarBean(AppConstants.selectedDateString);
			if(selectedCalendar != null){
				unitPrice = selectedCalendar.getTradePrice();
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(date.getMilliseconds(TimeZone.getDefault()));
				// The selected launch date caps the deadline field, and the calendar is scrolled
				// to that date.
				dateEdit.setSelfMaxDate(cal);
				refreshPrice();
				calendarFragment.moveToDateTime(date);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The vacancy range built in onSelected depends on whether AA is checked, so the current
		// count index is re-applied when that radio changes. An index of -1, meaning no count
		// chosen yet, is skipped.
		if(-1 != countDropList.getIndex()){
			countDropList.setIndex(countDropList.getIndex());
		}
	}

	@Override
	public void onGlobalLayout() {
		// The root layout's height is compared with its window's height. A gap of 500 px or more
		// hides the button bar; for example, a window of 1920 with a root of 1100 gives 820, so
		// the bar is hidden.
		int screenHeight = rootLayout.getRootView().getHeight();
		int heightDifference = screenHeight - rootLayout.getHeight();
		if (heightDifference < 500) {
			buttonLayout.setVisibility(View.VISIBLE);
		} else {
			buttonLayout.setVisibility(View.GONE);
		}
	}
}
