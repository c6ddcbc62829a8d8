/*
 * Shows weekdays as checkboxes and collects the checked WeekdayBean items in selectedWeekdays.
 * Each row's WeekdayCheckListener updates that list as its box changes.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.beans.WeekdayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 星期 checkbox
 * 
 * 
 */
public class WeekdayAdapter<T> extends DBaseHolderListAdapter<T> {

	/**
	 * Package-visible so that WeekdayCheckListener can add and remove entries.
	 */
	List<WeekdayBean> selectedWeekdays = new ArrayList<WeekdayBean>();

	public WeekdayAdapter(Context context, List<T> lists) {
		super(context, lists);
	}

	@Override
	public View bindView(final int position, View contentView, ViewGroup parent, ViewHolder holder) {
		CheckBox checkbox = (CheckBox) contentView;
		final WeekdayBean item = (WeekdayBean) items.get(position);
		checkbox.setText(item.getWeekday());
        
		// A new listener replaces the previous one on each bind, so a recycled box reports changes
		// for the weekday it now shows.
		checkbox.setOnCheckedChangeListener(new WeekdayCheckListener(this, item));
		return contentView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_date_checkbox;
	}

	public List<WeekdayBean> getSelectedWeekdays() {
		return selectedWeekdays;
	}

	public void setSelectedWeekdays(List<WeekdayBean> selectedWeekdays) {
		// Listeners read adapter.selectedWeekdays at each change, so they write to the new list
		// from then on.
		this.selectedWeekdays = selectedWeekdays;
	}

}
