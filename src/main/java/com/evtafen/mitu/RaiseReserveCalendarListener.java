/*
 * Handles a day picked in the reserve screen's calendar. The matching calendar entry is stored on
 * the screen, and only when one exists is the day cached, the calendar redrawn and the selected
 * date refreshed.
 */
package com.evtafen.mitu;

import android.view.View;

import com.evtafen.mitu.constants.AppConstants;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.ulib.calandroid.roomorama.caldroid.CaldroidListener;

import java.util.Date;

class RaiseReserveCalendarListener extends CaldroidListener {
    final MRaiseReserve reserve;

    RaiseReserveCalendarListener(MRaiseReserve reserve) {
        this.reserve = reserve;
    }

    // 日历控件 选择时间 回调
    @Override
    public void onSelectDate(Date date, View view) {
        // selectedCalendar is overwritten before the null check, so picking a day with no data
        // clears any earlier selection.
        reserve.selectedCalendar = reserve.findCalendarByDate(CommonUtils.dateFormat.format(date));
        if (reserve.selectedCalendar != null) {
            //缓存选中日期
            AppConstants.selectedDateString = CommonUtils.dateFormat.format(date);
            //刷新日历显示
            reserve.calendarFragment.refreshView();
            reserve.refreshSelectedDate();
        }
    }

    // 改变月与年 回调
    @Override
    public void onChangeMonth(int month, int year) {
    }

    @Override
    public void onLongClickDate(Date date, View view) {
    }

    @Override
    public void onCaldroidViewCreated() {
    }
}
