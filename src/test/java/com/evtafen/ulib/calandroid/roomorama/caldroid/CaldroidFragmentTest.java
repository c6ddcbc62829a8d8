/*
 * Checks that a CaldroidFragment for March 2016 with a min and a max date passes to its listener
 * only the clicked days between them, both limits included. MonthFragment swaps in a grid adapter
 * whose cells are plain TextViews holding the day number, and Recorder keeps each selected date as
 * text down to the minute. The test attaches the fragment to an activity, clicks five days around
 * the limits through the grid, and compares what the listener recorded.
 */
package com.evtafen.ulib.calandroid.roomorama.caldroid;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import hirondelle.date4j.DateTime;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CaldroidFragmentTest {

	/**
	 * The adapter it returns draws each cell as a bare TextView with the day of month, in place of
	 * the adapter's own cell view.
	 */
	public static class MonthFragment extends CaldroidFragment {
		@Override
		public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
			return new CaldroidGridAdapter(getActivity(), month, year, getCaldroidData(), extraData) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					TextView cell = new TextView(context);
					cell.setText(String.valueOf(datetimeList.get(position).getDay()));
					return cell;
				}
			};
		}
	}

	/**
	 * Formats selections with hours and minutes, so the expected list also checks that each
	 * selected Date is at midnight.
	 */
	static class Recorder extends CaldroidListener {
		final List<String> dates = new ArrayList<String>();

		@Override
		public void onSelectDate(Date date, View view) {
			dates.add(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
		}
	}

	@Test
	public void onlyDaysWithinMinAndMaxReachTheListener() throws Exception {
		MonthFragment fragment = new MonthFragment();
		Bundle args = new Bundle();
		// Month 3 is March here: every expected date below is in 2016-03.
		args.putInt("month", 3);
		args.putInt("year", 2016);
		fragment.setArguments(args);
		// The time of day of the limits does not count: the 10th itself can be chosen.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		fragment.setMinDate(format.parse("2016-03-10 15:30"));
		fragment.setMaxDate(format.parse("2016-03-20 08:00"));
		Recorder recorder = new Recorder();
		fragment.setCaldroidListener(recorder);
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

		// Child 2 of the fragment's root view is taken to be the month grid; the cast fails if
		// another view sits at that index.
		GridView grid = (GridView) ((ViewGroup) fragment.getView()).getChildAt(2);
		// 42 cells are six weeks of seven days, so the grid also holds days of the months before
		// and after.
		assertEquals(42, grid.getCount());
		List<DateTime> cells = ((CaldroidGridAdapter) grid.getAdapter()).datetimeList;
		// The 9th and 21st lie just outside the limits, the 10th and 20th are the limit days
		// themselves and the 15th is inside, so only the middle three should be recorded.
		for (String day : new String[] {"2016-03-09", "2016-03-10", "2016-03-15", "2016-03-20", "2016-03-21"}) {
			// indexOf relies on the cells holding date-only DateTimes equal to these; a day not in
			// the grid would give -1.
			int position = cells.indexOf(new DateTime(day));
			// The null view goes on to Recorder.onSelectDate, which does not use it.
			grid.performItemClick(null, position, position);
		}
		assertEquals(Arrays.asList("2016-03-10 00:00", "2016-03-15 00:00", "2016-03-20 00:00"), recorder.dates);
	}
}
