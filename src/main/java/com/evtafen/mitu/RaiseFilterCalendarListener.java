package com.evtafen.mitu;

import android.view.View;

import com.evtafen.mitu.constants.AppConstants;
import com.evtafen.ulib.calandroid.roomorama.caldroid.CaldroidListener;

import java.util.Date;

/**
 * Calendar callbacks for MRaiseListFilterActivity. A day with a price becomes the filter date; a
 * tap on the chosen day again clears it.
 */
class RaiseFilterCalendarListener extends CaldroidListener {
	final MRaiseListFilterActivity activity;

	RaiseFilterCalendarListener(MRaiseListFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectDate(Date date, View view) {
		String day = activity.dateFormat.format(date);
		if (day.equals(AppConstants.selectedDateString)) {
			activity.clearDate();
		} else if (activity.isDateAvailable(day)) {
			AppConstants.selectedDateString = day;
			activity.updateDateText();
		}
	}
}
