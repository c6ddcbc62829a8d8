/*
 * Reacts to a day picked in the add screen's calendar. The day is looked up in the activity's
 * calendar data, and only when an entry is found are its prices shown, the calendar redrawn and
 * the day stored in the shared selectedDateString.
 */
package com.evtafen.mitu;

import android.view.View;

import com.evtafen.mitu.beans.TravelCalendarBean;
import com.evtafen.mitu.constants.AppConstants;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.ulib.calandroid.roomorama.caldroid.CaldroidListener;

import java.util.Date;

class RaiseAddCalendarListener extends CaldroidListener {
    final MRaiseAddActivity activity;

    RaiseAddCalendarListener(MRaiseAddActivity activity) {
        this.activity = activity;
    }

    // 日历控件 选择时间 回调
    @Override
    public void onSelectDate(Date date, View view) {
        // The day is first turned into a string with the shared CommonUtils.dateFormat. A null
        // result leaves the prices, the calendar view and the cached date as they were.
        TravelCalendarBean travelCalendar = activity.findCalendarByDate(CommonUtils.dateFormat.format(date));
        if (travelCalendar != null) {
            activity.updatePrices(travelCalendar);
            activity.calendarFragment.refreshView();
            //缓存选中日期
            AppConstants.selectedDateString = CommonUtils.dateFormat.format(date);
        }
    }

    // 改变月与年 回调
    @Override
    public void onChangeMonth(int month, int year) {
    }

    /**
     * Long clicks, month changes and view creation need no response here.
     */
    @Override
    public void onLongClickDate(Date date, View view) {
    }

    @Override
    public void onCaldroidViewCreated() {
    }
}
