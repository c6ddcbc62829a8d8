/*
 * Adds its weekday to the adapter's selection when its box is checked and removes it when
 * unchecked. The contains checks keep each weekday in the list at most once.
 */
package com.evtafen.mitu.adapter;

import android.widget.CompoundButton;

import com.evtafen.mitu.beans.WeekdayBean;

/**
 * 星期的checklistener
 * 
 *
 */
class WeekdayCheckListener implements CompoundButton.OnCheckedChangeListener {
	final WeekdayAdapter adapter;
	private final WeekdayBean bean;

	WeekdayCheckListener(WeekdayAdapter adapter, WeekdayBean item) {
		this.adapter = adapter;
		this.bean = item;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean checked) {
		if (checked) {
			// Reads the adapter's current list at each change, so a list swapped in through the
			// setter is the one updated.
			if (!adapter.selectedWeekdays.contains(bean)) {
				adapter.selectedWeekdays.add(bean);
			}
		} else {
			if (adapter.selectedWeekdays.contains(bean)) {
				adapter.selectedWeekdays.remove(bean);
			}
		}
	}
}
