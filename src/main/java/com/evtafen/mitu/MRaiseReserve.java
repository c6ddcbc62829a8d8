/*
 * Books a place on a travel route, optionally within an existing raise, and then hands off to
 * either an order-result screen or a payment screen. Task 256 loads the booking page;
 * fillReserveInfo then shows one of five headcount selector groups according to bookType. Unless
 * the route type is 3, it also posts a RaiseReserveTaskRunnable after 500 ms. Task 289 loads the
 * date calendar into a collapsible panel. Every selector change and every date pick recomputes
 * totalPrice through updateTotalPrice. Submitting validates the form and runs task 274. When
 * either follow-up screen returns RESULT_OK under request code 1, this screen also finishes with
 * RESULT_OK.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtafen.library.util.ValidateUtils;
import com.evtafen.mitu.adapter.TravelCalendarAdapter.OnDateSelectedListener;
import com.evtafen.mitu.adapter.ReserveDescAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.DescriptionBean;
import com.evtafen.mitu.beans.RaiseOrderInfoBean;
import com.evtafen.mitu.beans.RaiseReserveBean;
import com.evtafen.mitu.beans.ThemeTravelCalendarBean;
import com.evtafen.mitu.beans.TravelCalendarBean;
import com.evtafen.mitu.constants.AppConstants;
import com.evtafen.mitu.fragments.CaldroidSampleCustomFragment;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.AddSubView;
import com.evtafen.mitu.views.AddSubView.OnValueChangeListener;
import com.evtafen.mitu.views.MessageDialog;
import com.evtafen.ulib.calandroid.roomorama.caldroid.CaldroidListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MRaiseReserve extends BaseActivity implements OnClickListener, OnGlobalLayoutListener,
        OnDateSelectedListener, OnValueChangeListener {
    private View rootView;
    private View bottomBar;
    private TextView titleView;
    private TextView timeView;
    private TextView protocolView;
    private TextView priceView;
    private EditText nameEdit;
    private EditText phoneEdit;
    private AddSubView maleSelector;
    private AddSubView femaleSelector;
    private AddSubView soloSelector;
    private AddSubView countSelector;
    private AddSubView adultSelector;
    private AddSubView childSelector;
    private AddSubView romanticSelector;
    private TextView countText;
    private TextView adultCountView;
    private TextView childCountView;
    private TextView adultPriceView;
    private TextView childPriceView;
    private ListView descListView;
    private ImageView timeArrow;
    private Button submitButton;
    private View calendarLayout;
    private List<DescriptionBean> descriptions;
    private ReserveDescAdapter<DescriptionBean> descriptionAdapter;
    private MessageDialog dialog = null;

    /**
     * Three reusable requests: booking page (task 256), order submission (task 274) and route
     * calendar (task 289).
     */
    ApiRequest detailRequest = new ApiRequest(ApiUrls.bookTravelPageUrl, HttpMethod.POST);
    ApiRequest submitRequest = new ApiRequest(ApiUrls.bookTravelRaiseConfirmUrl, HttpMethod.POST);
    ApiRequest calendarRequest = new ApiRequest(ApiUrls.themeTravelCalendarUrl, HttpMethod.POST);

    private String travelId;
    /**
     * -1 means the booking is not tied to a raise, in which case no raiseId param is sent.
     */
    private int raiseId;
    private RaiseReserveBean reserveInfo;
    private RaiseOrderInfoBean orderInfo;
    private ThemeTravelCalendarBean themeCalendar;
    /**
     * Route type 3 means no date is chosen: the arrow is hidden, the panel never opens, the price
     * comes from reserveInfo and no date is required.
     */
    private int routeType;
    /**
     * 1 labels the button as submit order and leads to the result screen; every other value leads
     * to payment after submission.
     */
    private int orderType;
    /**
     * Whole-number total shown in priceView and sent as tradePrice; it is recomputed by
     * updateTotalPrice and never accumulated.
     */
    private int totalPrice = 0;
    /**
     * Comes from the server in fillReserveInfo and selects which selector group is shown, priced
     * and sent (1 to 5).
     */
    private int bookType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_raise_reserve);
        setMTitle("预订");
    }

    @Override
    protected void initData() {
        travelId = getIntent().getStringExtra("TravelId");
        raiseId = getIntent().getIntExtra("RaiseId", -1);
        routeType = getIntent().getIntExtra("RouteType", 1);
        orderType = getIntent().getIntExtra("OrderType", 1);
        if (TextUtils.isEmpty(travelId))
            finish();
        descriptions = new ArrayList<DescriptionBean>();
        descriptionAdapter = new ReserveDescAdapter<DescriptionBean>(context, descriptions);
    }

    @Override
    protected void initView() {
        rootView = findViewById(R.id.rl_mroot);
        bottomBar = getViewById(R.id.ll_btn);
        // Registers onGlobalLayout, which shows or hides the bottom bar on every layout pass.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        titleView = getViewById(R.id.tv_travel_title);
        priceView = getViewById(R.id.tv_price);
        timeView = getViewById(R.id.tv_time);
        nameEdit = getViewById(R.id.et_name);
        phoneEdit = getViewById(R.id.et_phone);
        protocolView = getViewById(R.id.tv_protocol);
        protocolView.setText(CommonUtils.highlightText(context, getResources().getString(R.string.raise_protocol1),
                getResources().getString(R.string.raise_protocol2)));

        maleSelector = getViewById(R.id.asv_male);
        maleSelector.setOnValueChangeListener(this);
        femaleSelector = getViewById(R.id.asv_female);
        femaleSelector.setOnValueChangeListener(this);
        soloSelector = getViewById(R.id.num1);
        soloSelector.setOnValueChangeListener(this);
        countSelector = getViewById(R.id.asv_count);
        countSelector.setOnValueChangeListener(this);
        adultSelector = getViewById(R.id.asv_adult);
        adultSelector.setOnValueChangeListener(this);
        childSelector = getViewById(R.id.asv_enfant);
        childSelector.setOnValueChangeListener(this);
        adultCountView = getViewById(R.id.tv_num4_adult);
        childCountView = getViewById(R.id.tv_num4_enfant);
        romanticSelector = getViewById(R.id.asv_romantic);
        romanticSelector.setOnValueChangeListener(this);
        countText = getViewById(R.id.tv_num5_count);

        descListView = getViewById(R.id.mlv_desc);
        descListView.setAdapter(descriptionAdapter);
        timeArrow = getViewById(R.id.iv_time);
        calendarLayout = getViewById(R.id.rl_calendar);
        submitButton = getViewById(R.id.btn_sure);
        if (orderType == 1)
            submitButton.setText("提交订单");
        else if (orderType == 2)
            submitButton.setText("在线支付");
        // 路线类型为3时不显示日期箭头
        if (routeType == 3)
            timeArrow.setVisibility(View.GONE);

        dialog = MessageDialog.create(context);
        dialog.setPositiveButton("取消");
        dialog.setNegativeButton("确定");
        dialog.setPositiveButtonListener(this);
        dialog.setNegativeButtonListener(this);
        dialog.setDialogTitle("温馨提示");
        String msg = "订单提交成功,客服人员会与您联系,确认最终的订单价格,请手机保持开机。查看订单详情,点击确认,否则点击取消。";
        dialog.setMessage(msg);

        newTask(256);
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
        if (taskId == 256) {
            detailRequest.clearParams();
            detailRequest.addParam("travelId", travelId);
            // The raise id is sent only when the intent supplied one.
            if (-1 != raiseId) {
                detailRequest.addParam("raiseId", "" + String.valueOf(raiseId));
            }
            return request(detailRequest);
        } else if (taskId == 274) {
            submitRequest.clearParams();
            submitRequest.addParam("travelId", travelId);
            if (-1 != raiseId) {
                submitRequest.addParam("raiseId", "" + String.valueOf(raiseId));
            }
            // The server takes only male and female counts. Solo, group-count and romantic
            // bookings send their single value as the male count with female "0". Couple bookings
            // send the male and female selectors, and family bookings send adults as male and
            // children as female.
            if (1 == bookType) {
                submitRequest.addParam("applyMaleNumber", "" + soloSelector.getValue());
                submitRequest.addParam("applyFemaleNumber", "0");
            } else if (2 == bookType) {
                submitRequest.addParam("applyMaleNumber", "" + maleSelector.getValue());
                submitRequest.addParam("applyFemaleNumber", "" + femaleSelector.getValue());
            } else if (3 == bookType) {
                submitRequest.addParam("applyMaleNumber", "" + countSelector.getValue());
                submitRequest.addParam("applyFemaleNumber", "0");
            } else if (4 == bookType) {
                submitRequest.addParam("applyMaleNumber", "" + adultSelector.getValue());
                submitRequest.addParam("applyFemaleNumber", "" + childSelector.getValue());
            } else if (5 == bookType) {
                submitRequest.addParam("applyMaleNumber", "" + romanticSelector.getValue());
                submitRequest.addParam("applyFemaleNumber", "0");
            }
            submitRequest.addParam("tradePrice", String.valueOf(totalPrice));
            // With no date (allowed only for route type 3), calendarId "0" is sent.
            if (selectedCalendar != null)
                submitRequest.addParam("calendarId", selectedCalendar.getCalendarId());
            else
                submitRequest.addParam("calendarId", "0");
            submitRequest.addParam("userName", nameEdit.getText().toString());
            submitRequest.addParam("userPhone", phoneEdit.getText().toString());
            return request(submitRequest);
        } else if (taskId == 289) {
            calendarRequest.clearParams();
            calendarRequest.addParam("travelId", travelId);
            return request(calendarRequest);
        } else {
            return super.onTaskLoading(taskId);
        }
    }

    @Override
    public void onTaskFinish(int taskId, Object result) {
        super.onTaskFinish(taskId, result);
        ApiResult ret = new ApiResult(result);
        if (!ret.isOk()) {
            ToastUtil.showLongToast(ret.getErrorMessage());
            return;
        }
        if (taskId == 256) {
            reserveInfo = ret.getRaiseReserve();
            if (reserveInfo != null) {
                fillReserveInfo();
            }
        } else if (taskId == 274) {
            orderInfo = ret.getRaiseOrderInfo("travelRaiseOrderInfo");
            if (orderInfo != null) {
                // Request code 1 is used for both the result and the payment screens, so
                // onActivityResult treats them alike.
                if (1 == orderType) {
                    // 提交订单
                    Intent intent = new Intent(context, MOrderResultActivity.class);
                    intent.putExtra("RaiseOrderInfoBean", orderInfo);
                    startActivityForResult(intent, 1);
                } else {
                    // 在线支付
                    goToPayment();
                }
            } else {
                ToastUtil.showShortToast("订单提交失败,请稍后再试");
            }
        } else if (taskId == 289) {
            themeCalendar = ret.getThemeTravelCalendar();
            if (themeCalendar != null)
                showCalendarDialog();
        }
    }

    private void fillReserveInfo() {
        titleView.setText(reserveInfo.getTravelTitle());
        timeView.setText(reserveInfo.getLaunchDate());
        phoneEdit.setText(reserveInfo.getDefaultUserPhone());

        // Only the matching group becomes visible. The family type also swaps the sum row for a
        // family row and binds the two price views that updateTotalPrice writes to for that type.
        bookType = reserveInfo.getBookTravelType();
        if (1 == bookType) {
            getViewById(R.id.num1).setVisibility(View.VISIBLE);
        } else if (2 == bookType) {
            getViewById(R.id.num2).setVisibility(View.VISIBLE);
        } else if (3 == bookType) {
            getViewById(R.id.num3).setVisibility(View.VISIBLE);
            // Groups 3 and 5 first show the per-group adult and child counts; updateTotalPrice
            // later multiplies them by the selector value.
            adultCountView.setText(String.valueOf(reserveInfo.getParentNumGroup()));
            childCountView.setText(String.valueOf(reserveInfo.getChildNumGroup()));
        } else if (4 == bookType) {
            getViewById(R.id.ll_family).setVisibility(View.VISIBLE);
            getViewById(R.id.ll_sum).setVisibility(View.GONE);
            getViewById(R.id.num4).setVisibility(View.VISIBLE);
            adultPriceView = getViewById(R.id.tv_price_adult);
            childPriceView = getViewById(R.id.tv_price_enfant);
        } else if (5 == bookType) {
            getViewById(R.id.num5).setVisibility(View.VISIBLE);
            countText.setText(String.valueOf(reserveInfo.getParentNumGroup()));
        }

        descriptions.clear();
        descriptions.addAll(reserveInfo.getCostDescriptionList());
        descriptionAdapter.notifyDataSetChanged();

        // The runnable is posted only for routes that take a date; type-3 routes never set
        // selectedCalendar.
        if (routeType != 3) {
            new Handler().postDelayed(new RaiseReserveTaskRunnable(this), 500);
        }

        updateTotalPrice();
    }

    @Override
    public void onGlobalLayout() {
        // Shows the bottom bar only while the window root is less than 500 px taller than this
        // layout. For example, with a 1920 px root, an 1800 px layout gives 120 and the bar shows;
        // a 1000 px layout gives 920 and the bar hides.
        if (rootView.getRootView().getHeight() - rootView.getHeight() < 500)
            bottomBar.setVisibility(View.VISIBLE);
        else
            bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onValueChanged(View view, int value) {
        updateTotalPrice();
    }

    private void updateTotalPrice() {
        int priceOfPerson = 0;
        // The per-person price comes from the chosen date unless the route is type 3 or no date is
        // picked, in which case reserveInfo's price is used; that path needs the booking page to
        // be loaded.
        if (3 != routeType && selectedCalendar != null)
            priceOfPerson = selectedCalendar.getTradePrice();
        else
            priceOfPerson = reserveInfo.getPricePerPeople();
        if (1 == bookType) {
            totalPrice = priceOfPerson * soloSelector.getValue();
        } else if (2 == bookType) {
            totalPrice = priceOfPerson * (maleSelector.getValue() + femaleSelector.getValue());
        } else if (3 == bookType) {
            // Types 3 and 5 price per group. For example, 2 groups with 2 adults and 1 child per
            // group show 4 adults and 2 children, and the total is twice the per-person price.
            totalPrice = priceOfPerson * countSelector.getValue();
            adultCountView.setText(String.valueOf(countSelector.getValue() * reserveInfo.getParentNumGroup()));
            childCountView.setText(String.valueOf(countSelector.getValue() * reserveInfo.getChildNumGroup()));
        } else if (4 == bookType) {
            // Without a chosen date, children pay the adult price. For example, with adult 300,
            // child 150, 2 adults and 1 child: 600 + 150 = 750.
            int priceOfChild = selectedCalendar == null ? priceOfPerson : selectedCalendar.getChildTradePrice();
            totalPrice = priceOfPerson * adultSelector.getValue() + priceOfChild * childSelector.getValue();
            adultPriceView.setText("￥" + priceOfPerson * adultSelector.getValue());
            childPriceView.setText("￥" + priceOfChild * childSelector.getValue());
        } else if (5 == bookType) {
            totalPrice = priceOfPerson * romanticSelector.getValue();
            countText.setText(String.valueOf(romanticSelector.getValue() * reserveInfo.getParentNumGroup()));
        }
        priceView.setText("￥" + totalPrice);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Image level 1 marks the arrow as open and 0 as closed; the panel can only be opened on
        // routes that take a date.
        case R.id.rl_time:
            if (routeType != 3) {
                timeArrow.setImageLevel(1);
                calendarLayout.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.rl_calendar:
            hideCalendar();
            break;
        case R.id.btn_sure:
            String errMsg = validateInput();
            if (TextUtils.isEmpty(errMsg))
                newTask(274);
            else
                ToastUtil.showShortToast(errMsg);
            break;
        case R.id.tv_protocol:
            Intent intent = new Intent(this, MWebActivity.class);
            intent.putExtra("title", com.evtafen.library.util.DensityUtils.getString(this,
                    R.string.raise_protocol2));
            intent.putExtra("url", ApiUrls.reservationDisclaimerUrl);
            startActivity(intent);
            break;
        // These two ids are the message dialog's buttons: one finishes with RESULT_OK, and the
        // other opens order details and needs orderInfo, which is set only after task 274
        // succeeds.
        case R.id.button1:
            dialog.dismiss();
            setResult(RESULT_OK);
            finish();
            break;
        case R.id.button2:
            dialog.dismiss();
            orderInfo.setOrderType(orderType);
            ActivityLauncher.startOrderInfo(context, null, orderInfo, 1);
            break;
        default:
            break;
        }
    }

    private String validateInput() {
        String message = null;
        // updateTotalPrice always writes "￥" plus the total, so this check only fails before any
        // price has been computed. The remaining checks run in order: name, empty phone, phone
        // format, then a date unless the route is type 3. Each failure moves focus to the
        // offending field where there is one.
        if (TextUtils.isEmpty(priceView.getText().toString()))
            message = "请选择人数";
        else if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            message = "请输入姓名";
            nameEdit.requestFocus();
        } else {
            String phone = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                message = "请输入手机号";
                phoneEdit.requestFocus();
            } else if (!ValidateUtils.isMobileNumber(phone)) {
                message = "手机号格式错误";
                phoneEdit.requestFocus();
            } else if (3 != routeType && selectedCalendar == null)
                message = "请选择出发日期";
        }
        return message;
    }

    CaldroidSampleCustomFragment calendarFragment;
    final String dialogTag = "CALDROID_DIALOG_FRAGMENT";
    final CaldroidListener calendarListener = new RaiseReserveCalendarListener(this);

    private void showCalendarDialog() {
        calendarFragment = new CaldroidSampleCustomFragment(themeCalendar, false);
        // This activity also receives date clicks through onDateSelected, in addition to
        // calendarListener.
        calendarFragment.setDateClickListener(this);
        Bundle args = new Bundle();
        Calendar calendar = Calendar.getInstance();
        args.putInt("month", calendar.get(Calendar.MONTH) + 1);
        args.putInt("year", calendar.get(Calendar.YEAR));
        args.putBoolean("enableSwipe", true);
        args.putBoolean("sixWeeksInCalendar", true);
        calendarFragment.setArguments(args);
        calendarFragment.setCaldroidListener(calendarListener);
        FragmentTransaction t = fgManager.beginTransaction();
        t.replace(R.id.calendar1, calendarFragment);
        t.commitAllowingStateLoss();

        // The panel opens as soon as the calendar arrives, without waiting for a tap on the time
        // row.
        timeArrow.setImageLevel(1);
        calendarLayout.setVisibility(View.VISIBLE);
    }

    private void hideCalendar() {
        timeArrow.setImageLevel(0);
        calendarLayout.setVisibility(View.GONE);
    }

    /**
     * Labels the time row from the shared AppConstants.selectedDateString, closes the panel and
     * reprices; it does not change selectedCalendar itself.
     */
    final void refreshSelectedDate() {
        timeView.setText(AppConstants.selectedDateString);
        timeArrow.setImageLevel(0);
        calendarLayout.setVisibility(View.GONE);
        updateTotalPrice();
    }

    TravelCalendarBean selectedCalendar;

    /**
     * Same lookup as on the raise screen: the first entry with a non-negative trade price and a
     * matching launch date, or null. It needs themeCalendar.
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

    private void goToPayment() {
        Intent intent = new Intent(context, MOrderPayActivity.class);
        intent.putExtra("RaiseOrderInfoBean", orderInfo);
        intent.putExtra("OrderType", orderType);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDateSelected(hirondelle.date4j.DateTime date) {
        // The label and the lookup use the shared AppConstants.selectedDateString, not the date
        // argument. selectedCalendar is overwritten even with null, so a date with no priced entry
        // clears the earlier choice, and the price is recomputed only when a match is found.
        if (date != null) {
            timeView.setText(AppConstants.selectedDateString);
            selectedCalendar = findCalendarByDate(AppConstants.selectedDateString);
            if (selectedCalendar != null) {
                updateTotalPrice();
            }
            calendarFragment.moveToDateTime(date);
        }
    }
}
