/*
 * Builds the calendar's views in code: a title bar with arrow buttons, a row of weekday names and
 * a seven-column grid whose cells come from the subclass's adapter. The fields month and year hold
 * the month shown. showMonth makes a new adapter for it and reports the title and the change, and
 * the arrows, flings and moveToDateTime all go through it. The min, max, disabled and selected
 * dates live in this fragment and reach the adapter through the shared caldroidData map, so a
 * change to them shows after refreshView.
 */
package com.evtafen.ulib.calandroid.roomorama.caldroid;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * A month grid, shown in place or as a dialog. Arguments: "month" (1 to 12), "year", "enableSwipe"
 * (a sideways fling changes the month), "sixWeeksInCalendar". A tap on a day of the month shown that
 * lies within the min and max dates and is not disabled becomes the selection and goes to the
 * {@link CaldroidListener}; other taps are ignored. Subclasses supply the cells through
 * getNewDatesGridAdapter, called for each month shown.
 */
public abstract class CaldroidFragment extends DialogFragment {
	public static final String MIN_DATE_TIME = "_minDateTime";
	public static final String MAX_DATE_TIME = "_maxDateTime";
	public static final String DISABLE_DATES = "disableDates";
	public static final String SELECTED_DATES = "selectedDates";
	public static final String SIX_WEEKS_IN_CALENDAR = "sixWeeksInCalendar";
	/**
	 * One character per grid column, taken by index 0 to 6; the order starts on Sunday to match
	 * the adapter's weeks.
	 */
	static final String WEEKDAYS = "日一二三四五六";

	/**
	 * -1 means no month chosen yet; onCreateView reads the arguments only then, so a month set
	 * earlier (by moveToDateTime or a previous view) is kept when the view is made again.
	 */
	protected int month = -1;
	protected int year = -1;
	protected DateTime minDateTime;
	protected DateTime maxDateTime;
	protected final ArrayList<DateTime> disableDates = new ArrayList<DateTime>();
	protected final ArrayList<DateTime> selectedDates = new ArrayList<DateTime>();
	/**
	 * Refilled and returned by getCaldroidData each time; one map serves every adapter, and it
	 * holds the fragment's own lists, so later changes to them reach the cells after refreshView.
	 */
	protected final HashMap<String, Object> caldroidData = new HashMap<String, Object>();
	protected HashMap<String, Object> extraData = new HashMap<String, Object>();
	private boolean showTitle = true;
	private boolean enableSwipe = true;
	private boolean sixWeeksInCalendar = true;
	private CaldroidListener caldroidListener;
	private onTitleListener titleListener;
	private TextView titleView;
	private GridView dateGrid;
	private CaldroidGridAdapter adapter;

	public abstract CaldroidGridAdapter getNewDatesGridAdapter(int month, int year);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		// The arguments give the starting month only; once month is set, they no longer override
		// it.
		if (args != null && month == -1) {
			month = args.getInt("month", -1);
			year = args.getInt("year", -1);
			enableSwipe = args.getBoolean("enableSwipe", true);
			sixWeeksInCalendar = args.getBoolean(SIX_WEEKS_IN_CALENDAR, true);
		}
		// With no arguments, or no month in them, the grid opens on today's month in the default
		// time zone.
		if (month == -1) {
			DateTime today = DateTime.today(TimeZone.getDefault());
			month = today.getMonth();
			year = today.getYear();
		}
		Context context = getActivity();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout titleBar = new LinearLayout(context);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleBar.addView(monthButton(context, "<", -1));
		titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		titleBar.addView(monthButton(context, ">", 1));
		// showTitle is read only here, so setShowTitle takes effect the next time the view is
		// made.
		titleBar.setVisibility(showTitle ? View.VISIBLE : View.GONE);
		root.addView(titleBar);
		LinearLayout weekdays = new LinearLayout(context);
		for (int i = 0; i < 7; i++) {
			TextView weekday = new TextView(context);
			weekday.setGravity(Gravity.CENTER);
			weekday.setText(WEEKDAYS.substring(i, i + 1));
			weekdays.addView(weekday, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(weekdays);
		// Measured at full height, so every row of the month shows without the grid scrolling.
		dateGrid = new DateGridView(context);
		dateGrid.setNumColumns(7);
		DateClickListener clickListener = new DateClickListener(this);
		dateGrid.setOnItemClickListener(clickListener);
		// One listener serves taps and long presses; both end in onDateClick.
		dateGrid.setOnItemLongClickListener(clickListener);
		if (enableSwipe) {
			dateGrid.setOnTouchListener(new SwipeGesture(this, context));
		}
		root.addView(dateGrid);
		// Needs dateGrid and titleView, made above; before they exist, showMonth only records the
		// month.
		showMonth(month, year);
		if (caldroidListener != null) {
			caldroidListener.onCaldroidViewCreated();
		}
		return root;
	}

	private Button monthButton(Context context, String text, int step) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new MonthClickListener(this, step));
		return button;
	}

	/** Shows the month, month months after the one shown (or before, when negative). */
	final void stepMonth(int months) {
		// Counts months from year zero so that the carry into the year falls out of division:
		// December 2016 plus one gives 2016*12 + 11 + 1 = 24204, which is month 24204 % 12 + 1 = 1
		// of year 2017; January 2016 minus one gives 24191, month 12 of 2015.
		int index = year * 12 + month - 1 + months;
		showMonth(index % 12 + 1, index / 12);
	}

	private void showMonth(int month, int year) {
		this.month = month;
		this.year = year;
		// Before onCreateView there is no grid; the stored month is what onCreateView then shows.
		if (dateGrid == null) {
			return;
		}
		// A new adapter for each month, since an adapter's cell list is built for one month and
		// year.
		adapter = getNewDatesGridAdapter(month, year);
		dateGrid.setAdapter(adapter);
		// For March 2016 the title reads 2016年3月.
		String title = year + "年" + month + "月";
		titleView.setText(title);
		if (titleListener != null) {
			titleListener.onTitle(title);
		}
		if (caldroidListener != null) {
			caldroidListener.onChangeMonth(month, year);
		}
	}

	/**
	 * Rejects the neighbouring months' days that fill the grid. Min and max are inclusive bounds,
	 * and either may be null for none. The disabled dates were cut to the day by toDateTime so
	 * that they compare with the day cells.
	 */
	final boolean isSelectable(DateTime date) {
		return date.getMonth() == month && (minDateTime == null || !date.lt(minDateTime))
				&& (maxDateTime == null || !date.gt(maxDateTime)) && !disableDates.contains(date);
	}

	final void onDateClick(int position, View view, boolean longClick) {
		// position indexes the adapter's cell list, the same list getItem serves to the grid.
		DateTime date = adapter.datetimeList.get(position);
		if (!isSelectable(date)) {
			return;
		}
		// A long press reports the date but leaves the selection as it was; a tap replaces the
		// selection with this one date.
		if (!longClick) {
			selectedDates.clear();
			selectedDates.add(date);
		}
		// The selection is kept even with no listener set.
		if (caldroidListener == null) {
			return;
		}
		// The start of the chosen day in the default time zone.
		Date day = new Date(date.getMilliseconds(TimeZone.getDefault()));
		if (longClick) {
			caldroidListener.onLongClickDate(day, view);
		} else {
			caldroidListener.onSelectDate(day, view);
		}
	}

	/** Redraws the cells with the current dates. */
	public void refreshView() {
		// No adapter exists before the view is made; setCaldroidData also rebuilds the adapter's
		// cell list before the redraw.
		if (adapter != null) {
			adapter.setCaldroidData(getCaldroidData());
			adapter.notifyDataSetChanged();
		}
	}

	/** Shows the month of date. */
	public void moveToDateTime(DateTime date) {
		// The same month keeps its adapter; call refreshView to redraw it.
		if (date.getMonth() != month || date.getYear() != year) {
			showMonth(date.getMonth(), date.getYear());
		}
	}

	public HashMap<String, Object> getCaldroidData() {
		// Entries are overwritten on each call; unset bounds go in as null, and the adapter takes
		// them as null bounds.
		caldroidData.put(MIN_DATE_TIME, minDateTime);
		caldroidData.put(MAX_DATE_TIME, maxDateTime);
		caldroidData.put(DISABLE_DATES, disableDates);
		caldroidData.put(SELECTED_DATES, selectedDates);
		caldroidData.put(SIX_WEEKS_IN_CALENDAR, sixWeeksInCalendar);
		return caldroidData;
	}

	/** Saves the month shown and the date range under key, in the form of the arguments. */
	public void saveStatesToKey(Bundle outState, String key) {
		Bundle state = new Bundle();
		state.putInt("month", month);
		state.putInt("year", year);
		state.putBoolean("enableSwipe", enableSwipe);
		state.putBoolean(SIX_WEEKS_IN_CALENDAR, sixWeeksInCalendar);
		// Kept as text, or null when unset; onCreateView reads back only the month, the year and
		// the two flags.
		state.putString(MIN_DATE_TIME, minDateTime == null ? null : minDateTime.toString());
		state.putString(MAX_DATE_TIME, maxDateTime == null ? null : maxDateTime.toString());
		outState.putBundle(key, state);
	}

	public void setMinDate(Date minDate) {
		// null removes the bound; isSelectable sees the change at once, and the cells after
		// refreshView.
		minDateTime = toDateTime(minDate);
	}

	public void setMaxDate(Date maxDate) {
		maxDateTime = toDateTime(maxDate);
	}

	public void setDisableDates(List<Date> dates) {
		// Replaces the list in place, so the map from getCaldroidData still holds it.
		disableDates.clear();
		for (Date date : dates) {
			disableDates.add(toDateTime(date));
		}
	}

	public void clearSelectedDates() {
		// Clears the list in place; the cells change after refreshView.
		selectedDates.clear();
	}

	private static DateTime toDateTime(Date date) {
		// Cut to the start of the day so that dates compare with the grid's day cells, whatever
		// their time of day was.
		return date == null ? null
				: DateTime.forInstant(date.getTime(), TimeZone.getDefault()).truncate(DateTime.Unit.DAY);
	}

	public void setCaldroidListener(CaldroidListener caldroidListener) {
		this.caldroidListener = caldroidListener;
	}

	/** Whether the bar with the month and the arrows shows; set before the view is made. */
	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

	public void setTitleListener(onTitleListener titleListener) {
		this.titleListener = titleListener;
	}

	/** A grid as high as all its rows, also inside a scrolling parent. */
	static class DateGridView extends GridView {
		DateGridView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry; with AT_MOST the
			// grid measures itself tall enough for all of its rows.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		}
	}

	static class DateClickListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
		final CaldroidFragment fragment;

		DateClickListener(CaldroidFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			fragment.onDateClick(position, view, false);
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			fragment.onDateClick(position, view, true);
			// Returning true consumes the long press, so no tap follows it.
			return true;
		}
	}

	static class MonthClickListener implements View.OnClickListener {
		final CaldroidFragment fragment;
		final int step;

		MonthClickListener(CaldroidFragment fragment, int step) {
			this.fragment = fragment;
			this.step = step;
		}

		@Override
		public void onClick(View v) {
			fragment.stepMonth(step);
		}
	}

	/** A sideways fling: to the left shows the next month, to the right the one before. */
	static class SwipeGesture extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
		final CaldroidFragment fragment;
		final GestureDetector detector;

		SwipeGesture(CaldroidFragment fragment, Context context) {
			this.fragment = fragment;
			detector = new GestureDetector(context, this);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Events the detector does not consume still go on to the grid, so taps keep working.
			return detector.onTouchEvent(event);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Flings closer to vertical than to sideways are ignored.
			if (Math.abs(velocityX) <= Math.abs(velocityY)) {
				return false;
			}
			// A leftward fling has a negative velocityX and steps one month on.
			fragment.stepMonth(velocityX < 0 ? 1 : -1);
			return true;
		}
	}
}
