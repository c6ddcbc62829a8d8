/*
 * Handles a day picked in the booking screen's calendar. The found calendar entry is stored as
 * travelCalendar, and only when it is non-null is the day cached, the calendar redrawn and
 * resetCalendarDate called.
 */
package com.evtafen.mitu;

import android.view.View;

import com.evtafen.mitu.constants.AppConstants;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.ulib.calandroid.roomorama.caldroid.CaldroidListener;

import java.util.Date;

class ServiceBookCalendarListener extends CaldroidListener {
    final MServiceBook book;

    ServiceBookCalendarListener(MServiceBook book) {
        this.book = book;
    }

    // 日历控件 选择时间 回调
    @Override
    public void onSelectDate(Date date, View view) {
        // The field is assigned before the null check, so a day without data clears the previous
        // travelCalendar.
        book.travelCalendar = book.findCalendarByDate(CommonUtils.dateFormat.format(date));
        if (book.travelCalendar != null) {
            //缓存选中日期
            AppConstants.selectedDateString = CommonUtils.dateFormat.format(date);
            //刷新日历显示
            book.calendarFragment.refreshView();
            book.resetCalendarDate();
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
