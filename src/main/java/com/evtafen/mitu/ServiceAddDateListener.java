/*
 * Keeps the end date of the add-service form from falling before a newly chosen date.
 */
package com.evtafen.mitu;

import com.evtafen.mitu.views.DateEditText;

import java.util.Calendar;

class ServiceAddDateListener implements DateEditText.OnDateChangeListener {
    final MServiceAddActivity activity;

    ServiceAddDateListener(MServiceAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(Calendar calendar) {
        // A null date or a missing end field is ignored.
        if (calendar != null && activity.endTimeEdit != null) {
            activity.endTimeEdit.setSelfMinDate(calendar);
            // The end date is moved only if it now lies before the new minimum. For example, a new
            // date of the 10th pushes an end of the 8th to the 10th and rewrites its text.
            if (activity.endTimeEdit.getCurrentDate().before(calendar)) {
                activity.endTimeEdit.setCurrentDate(calendar);
                activity.endTimeEdit.setText(DateEditText.formatDate(calendar));
            }
        }
    }
}
