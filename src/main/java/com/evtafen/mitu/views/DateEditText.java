/*
 * An input field that cannot be typed into; a dialog of day, month and year NumberPickers sets its
 * date instead, and the text shows that date as yyyy-MM-dd. currentDate is the shared state: the
 * pickers load from it, the complete button formats it into the text and reports it to
 * OnDateChangeListener, and setDate and setCurrentDate change it from outside. Construction must
 * run updateLocale before building the dialog, because the calendars, month count and month names
 * it sets are read while the pickers are set up. refreshWithLimits can clamp currentDate to an
 * upper bound (now by default) and a lower bound (one hour ago by default) when the matching flags
 * are on.
 */
package com.evtafen.mitu.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.evtafen.mitu.R;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.ulib.picker.NumberPicker;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期控件
 */
public class DateEditText extends EditText implements View.OnClickListener {

    /**
     * 日期格式转换
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    // 年日期数据
    private static final int MIN_YEAR = 1900;
    /**
     * The year picker covers MIN_YEAR to MAX_YEAR, both included.
     */
    private static final int MAX_YEAR = 2100;
    /*complete btn*/
    private Button completeButton;
    /**
     * Used to inflate the dialog and cast to Activity in onTouchEvent, so it must be an Activity
     * for touches to work.
     */
    private Context context = null;

    NumberPicker dayPicker;
    NumberPicker monthPicker;
    NumberPicker yearPicker;
    //date select dlg control
    private Dialog pickerDialog = null;
    /**
     * 当前日期编辑范围
     * 默认范围是前一个小时
     */
    private boolean betterFlag = false;
    /**
     * lowerFlag turns on the upper bound selfMaxDate and betterFlag turns on the lower bound
     * selfMinDate. Only refreshWithLimits applies them.
     */
    private boolean lowerFlag = false;
    /**
     * Null until set, or until refreshWithLimits first needs it. That call fixes it to the time of
     * the call and keeps it from then on.
     */
    private Calendar selfMinDate;
    private Calendar selfMaxDate;
    // temporary instance
    private Calendar tempDate;
    //month numbers
    private int monthCount;
    //current locale
    private Locale locale;
    //month names of current locale
    private String[] monthNames;
    //current date。Calendar.getInstance
    Calendar currentDate;

    /**
     * Only used to count the months of the current locale.
     */
    Calendar monthCalendar;
    private Calendar secondaryCalendar;

    // 三个选择器共用的数值变化监听
    NumberPicker.OnValueChangeListener valueChangeListener = new DateValueChangeListener(this);

    /**
     * Picker updates after a clamp are sent through this handler.
     */
    private Handler refreshHandler = new DateRefreshHandler(this);

    private OnDateChangeListener dateChangeListener;

    OnPopStateChangeListener popStateListener;

    public DateEditText(Context context) {
        this(context, null);
        this.context = context;
        initView();
    }

    public DateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public DateEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        //locale instance
        updateLocale(Locale.getDefault());

        //disable writing
        setInputType(InputType.TYPE_NULL);

        // Must come after updateLocale, because currentDate, monthCount and monthNames are null or
        // 0 before it runs.
        display_date_select();

    }

    /**
     * 创建日期选择器对话框
     */
    private void display_date_select() {
        // Inflated with no parent because the layout becomes the dialog's content.
        View dateSelectView = LayoutInflater.from(context).inflate(R.layout.layout_date_select, null);
        pickerDialog = new Dialog(context, R.style.define_numberpicker_dialog);
        //set content view
        pickerDialog.setContentView(dateSelectView);
        //set property
        pickerDialog.setCancelable(true);
        pickerDialog.setCanceledOnTouchOutside(true);

        //set listener
        pickerDialog.setOnDismissListener(new DismissListener(this));

        Window dialogWindow = pickerDialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);

        //initialize the component,setting listener
        completeButton = dateSelectView.findViewById(R.id.btn_complete);
        completeButton.setOnClickListener(this);

        dayPicker = dateSelectView.findViewById(R.id.day);
        dayPicker.setFormatter(NumberPicker.getTwoDigitFormatter());// 数字格式化
        dayPicker.setOnLongPressUpdateInterval(100);// long press dplay speed
        dayPicker.setOnValueChangedListener(valueChangeListener);

        monthPicker = dateSelectView.findViewById(R.id.month);
        monthPicker.setMinValue(0);
        // Months are zero-based like Calendar.MONTH, so picker values map straight to and from the
        // calendar. The +1 below turns them into the 1-based month getDaysInMonth expects.
        monthPicker.setMaxValue(monthCount - 1);
        monthPicker.setDisplayedValues(monthNames);
        monthPicker.setOnLongPressUpdateInterval(200);
        monthPicker.setOnValueChangedListener(valueChangeListener);

        yearPicker = dateSelectView.findViewById(R.id.year);
        yearPicker.setOnLongPressUpdateInterval(100);
        yearPicker.setOnValueChangedListener(valueChangeListener);

        // 年日期数据
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(MAX_YEAR);

        // 当前系统时间
        yearPicker.setValue(currentDate.get(Calendar.YEAR));
        monthPicker.setValue(currentDate.get(Calendar.MONTH));
        // 天日期数据
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(getDaysInMonth(yearPicker.getValue(), monthPicker.getValue() + 1));
        dayPicker.setValue(currentDate.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled field consumes touches without opening the dialog.
        if (!isEnabled()) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Hides the soft keyboard on press; the dialog opens on release.
                CommonUtils.toggleKeyboard((Activity) context, false);
                requestFocus();
                break;
            case MotionEvent.ACTION_UP:
                showDatePicker();
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 显示日期选择框
     */
    public void showDatePicker() {
        // The listener hears pop = true before the dialog is shown.
        if (popStateListener != null) {
            popStateListener.onPopStateChanged(this, true);
        }
        pickerDialog.show();
    }

    /**
     * 确定按钮响应
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.btn_complete) {
            //格式化成字串
            String output = formatDate(currentDate);
            this.setText(output);
            //自定义回调
            if (dateChangeListener != null) {
                dateChangeListener.onDateChanged(currentDate);
            }

            // cancel() dismisses the dialog, which also runs the DismissListener set on it.
            pickerDialog.cancel();
        }
    }

    private void updateLocale(Locale locale) {
        // Does nothing when the locale is unchanged. On the first call this.locale is null, so
        // everything gets built.
        if (!locale.equals(this.locale)) {
            this.locale = locale;

            // Each calendar keeps its instant but is rebuilt for the new locale; a null one starts
            // at the current time.
            monthCalendar = cloneWithLocale(monthCalendar, locale);
            secondaryCalendar = cloneWithLocale(secondaryCalendar, locale);
            tempDate = cloneWithLocale(tempDate, locale);
            currentDate = cloneWithLocale(currentDate, locale);
            //month numbers
            monthCount = monthCalendar.getActualMaximum(Calendar.MONTH) + 1;
            //month names of current locale
            monthNames = new DateFormatSymbols().getShortMonths();
            //month names that start with a digit are replaced by plain numbers
            if (usesNumericMonths()) {
                // If the short names start with a digit, they are replaced by plain numbers 1 to
                // monthCount, which is 1 to 12 for a twelve-month calendar.
                monthNames = new String[monthCount];
                for (int i = 0; i < monthCount; i++) {
                    monthNames[i] = String.format("%d", i + 1);
                }
            }
        }
    }

    /**
     * [功能描述] <p>支持语言环境<p>
     * 返回一个和本地语言相关的日历类
     */
    private Calendar cloneWithLocale(Calendar oldInstance, Locale newLocale) {
        Calendar newInstance;

        if (oldInstance == null) {
            newInstance = Calendar.getInstance(newLocale);
        } else {
            long timeInMillis = oldInstance.getTimeInMillis();
            newInstance = Calendar.getInstance(newLocale);
            newInstance.setTimeInMillis(timeInMillis);
        }

        return newInstance;
    }

    private boolean usesNumericMonths() {
        // Decides from the first character of the first month name alone.
        return Character.isDigit(monthNames[0].charAt(0));
    }

    /**
     * [功能描述] <p>设置当前日期<p>
     */
    public void setDate(int year, int month, int day) {
        // Month is zero-based, as in Calendar. Only the calendar changes; the pickers and text
        // stay as they are until a refresh or the complete button.
        currentDate.set(year, month, day);
    }

    /**
     * Year and month go in first so that the day range matches the new month before the day value
     * is applied.
     */
    public void refreshPickers() {
        yearPicker.setValue(currentDate.get(Calendar.YEAR));
        monthPicker.setValue(currentDate.get(Calendar.MONTH));
        // 天日期数据
        dayPicker.setMaxValue(getDaysInMonth(yearPicker.getValue(), monthPicker.getValue() + 1));
        dayPicker.setValue(currentDate.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 刷新日期选择框
     */
    public void refreshWithLimits() {
        yearPicker.setValue(currentDate.get(Calendar.YEAR));
        monthPicker.setValue(currentDate.get(Calendar.MONTH));
        // 天日期数据
        dayPicker.setMaxValue(getDaysInMonth(yearPicker.getValue(), monthPicker.getValue() + 1));
        dayPicker.setValue(currentDate.get(Calendar.DAY_OF_MONTH));

        // Upper bound: with no selfMaxDate, the present moment is used and then kept.
        if (lowerFlag) {// 至多到当前时间
            if (selfMaxDate == null) {
                selfMaxDate = Calendar.getInstance();
                selfMaxDate.setTimeInMillis(System.currentTimeMillis());
            }

            // Compares full instants, so a later time on the same day also counts as after.
            if (currentDate.after(selfMaxDate)) {// 已经超出范围，更新视图
                applyClampedDate(selfMaxDate);
            }
        }

        // Checked after the upper bound, so if both apply, this sees a date already clamped to the
        // maximum.
        if (betterFlag) {//至少到前1小时
            if (selfMinDate == null) {
                selfMinDate = Calendar.getInstance();
                // One hour in milliseconds: 60 * 60 * 1000 = 3600000.
                selfMinDate.setTimeInMillis(System.currentTimeMillis() - 60 * 60 * 1000);
            }

            if (currentDate.before(selfMinDate)) {
                applyClampedDate(selfMinDate);
            }
        }
    }

    private void applyClampedDate(Calendar clampedDate) {
        // Only year, month and day are copied, so currentDate keeps its own time of day.
        setDate(clampedDate.get(Calendar.YEAR), clampedDate.get(Calendar.MONTH), clampedDate.get(Calendar.DAY_OF_MONTH));
        // 格式化文本
        this.setText(formatDate(currentDate));

        //update picker UI
        refreshHandler.sendEmptyMessage(0);
    }

    /**
     * [功能描述] <p>取得某年某月对应的总天数<p>
     */
    private int getDaysInMonth(int year, int month) {
        // month is 1-based here, and any value outside 1 to 12 gives 0. February uses the
        // Gregorian leap rule: 2000 gives 29 and 1900 gives 28.
        int max_day = 0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                max_day = 31;
                break;
            case 2:// 判断是否是闰年
                max_day = (year % 400 == 0) || ((year % 4 == 0) && (year % 100 != 0)) ? 29 : 28;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                max_day = 30;
                break;
            default:
                max_day = 0;
                break;
        }

        return max_day;
    }

    public Calendar getCurrentDate() {
        return currentDate;
    }

    /**
     * Replaces the shared calendar by reference and reloads the pickers, but leaves the text as it
     * is.
     */
    public void setCurrentDate(Calendar currentDate) {
        this.currentDate = currentDate;
        this.refreshPickers();
    }

    public static String formatDate(Calendar c) {
        // DATE_FORMAT is a single static SimpleDateFormat shared by every instance.
        return DATE_FORMAT.format((c.getTime()));
    }

    public boolean isBetterFlag() {
        return betterFlag;
    }

    public void setBetterFlag(boolean betterFlag) {
        this.betterFlag = betterFlag;
    }

    public boolean isLowerFlag() {
        return lowerFlag;
    }

    public void setLowerFlag(boolean lowerFlag) {
        this.lowerFlag = lowerFlag;
    }

    public Calendar getSelfMinDate() {
        return selfMinDate;
    }

    public void setSelfMinDate(Calendar selfMinDate) {
        this.selfMinDate = selfMinDate;
    }

    public Calendar getSelfMaxDate() {
        return selfMaxDate;
    }

    public void setSelfMaxDate(Calendar selfMaxDate) {
        this.selfMaxDate = selfMaxDate;
    }

    public OnDateChangeListener getDateChangeListener() {
        return dateChangeListener;
    }

    public void setDateChangeListener(OnDateChangeListener dateChangeListener) {
        this.dateChangeListener = dateChangeListener;
    }

    public OnPopStateChangeListener getPopStateChangeListener() {
        return popStateListener;
    }

    public void setPopStateChangeListener(OnPopStateChangeListener popListener) {
        this.popStateListener = popListener;
    }

    public static interface OnDateChangeListener {
        void onDateChanged(Calendar date);
    }

    public static interface OnPopStateChangeListener {
        void onPopStateChanged(View view, boolean pop);
    }

}
