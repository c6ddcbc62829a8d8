/*
 * Writes a chosen week into the add form. The week string becomes the field's text and the weekDay
 * string is kept as its tag.
 */
package com.evtafen.mitu;

import com.evtafen.mitu.views.WeekdayPickerDialog;

class ServiceAddPickListener implements WeekdayPickerDialog.OnWeekChosenListener {
    final MServiceAddActivity activity;

    ServiceAddPickListener(MServiceAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWeekChosen(String week, String weekDay) {
        activity.weekText.setText(week);
        activity.weekText.setTag(weekDay);
    }
}
