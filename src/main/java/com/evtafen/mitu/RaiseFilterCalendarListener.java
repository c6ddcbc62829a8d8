package com.evtafen.mitu;

import android.view.View;

import com.evtafen.mitu.constants.AppConstants;
import com.evtafen.ulib.calandroid.roomorama.caldroid.CaldroidListener;

import java.util.Date;

/**
 * Calendar callbacks for MRaiseListFilterActivity. A tap on a day with a price makes it the filter
 * date; a long press clears the date.
 */
class RaiseFilterCalendarListener extends CaldroidListener {
	final MRaiseListFilterActivity activity;

	RaiseFilterCalendarListener(MRaiseListFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectDate(Date date, View view) {
		String day = activity.dateFormat.format(date);
		if (activity.isDateAvailable(day)) {
			AppConstants.selectedDateString = day;
			activity.updateDateText();
		}
	}

	@Override
	public void onLongClickDate(Date date, View view) {
		activity.clearDate();
	}
}
