package com.evtafen.ulib.calandroid.roomorama.caldroid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * The cells of one month, whole weeks from Sunday: the days of the neighbouring months that fill
 * the first and last week (and, with sixWeeksInCalendar, up to six weeks). Subclasses draw a cell
 * in getView; month is 1 to 12.
 */
public abstract class CaldroidGridAdapter extends BaseAdapter {
	protected Context context;
	protected int month;
	protected int year;
	protected ArrayList<DateTime> datetimeList;
	protected HashMap<String, Object> caldroidData;
	protected HashMap<String, Object> extraData;
	protected DateTime minDateTime;
	protected DateTime maxDateTime;
	private final DateTime today = DateTime.today(TimeZone.getDefault());

	public CaldroidGridAdapter(Context context, int month, int year, HashMap<String, Object> caldroidData,
			HashMap<String, Object> extraData) {
		this.context = context;
		this.month = month;
		this.year = year;
		this.extraData = extraData;
		setCaldroidData(caldroidData);
	}

	/** Takes the fragment's current dates (see {@link CaldroidFragment#getCaldroidData()}). */
	public void setCaldroidData(HashMap<String, Object> caldroidData) {
		this.caldroidData = caldroidData;
		minDateTime = (DateTime) caldroidData.get(CaldroidFragment.MIN_DATE_TIME);
		maxDateTime = (DateTime) caldroidData.get(CaldroidFragment.MAX_DATE_TIME);
		boolean sixWeeks = Boolean.TRUE.equals(caldroidData.get(CaldroidFragment.SIX_WEEKS_IN_CALENDAR));
		DateTime first = DateTime.forDateOnly(year, month, 1);
		DateTime day = first.minusDays(first.getWeekDay() - 1);
		DateTime last = first.plusDays(first.getNumDaysInMonth() - 1);
		datetimeList = new ArrayList<DateTime>();
		while (!day.gt(last) || datetimeList.size() % 7 != 0 || (sixWeeks && datetimeList.size() < 42)) {
			datetimeList.add(day);
			day = day.plusDays(1);
		}
	}

	public void setMinDateTime(DateTime minDateTime) {
		this.minDateTime = minDateTime;
	}

	public void setMaxDateTime(DateTime maxDateTime) {
		this.maxDateTime = maxDateTime;
	}

	protected DateTime getToday() {
		return today;
	}

	@Override
	public int getCount() {
		return datetimeList.size();
	}

	@Override
	public Object getItem(int position) {
		return datetimeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
