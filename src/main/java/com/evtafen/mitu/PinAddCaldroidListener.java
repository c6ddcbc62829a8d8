/*
 * Reacts to a picked calendar date by looking up the matching calendar bean from the formatted
 * date. Only when one exists does it store the date string globally, notify the screen and cap the
 * date input's maximum at that day. The month, long-click and view-created callbacks are empty.
 */
package com.evtafen.mitu;

import android.view.View;

import com.evtafen.mitu.constants.AppConstants;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.ulib.calandroid.roomorama.caldroid.CaldroidListener;

import java.util.Calendar;
import java.util.Date;

class PinAddCaldroidListener extends CaldroidListener {

    private final MPinAddActivity activity;

    PinAddCaldroidListener(MPinAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectDate(Date date, View view) {
        // A day with no bean still sets selectedCalendar to null, clearing any earlier selection
        // while skipping the rest.
        activity.selectedCalendar = activity.findCalendarBean(CommonUtils.dateFormat.format(date));
        if (activity.selectedCalendar != null) {
            AppConstants.selectedDateString = CommonUtils.dateFormat.format(date);
            activity.onCalendarDateChanged();
            // The Date is copied into a Calendar because setSelfMaxDate takes a Calendar.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date.getTime());
            activity.dateEdit.setSelfMaxDate(calendar);
        }
    }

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
