/*
 * Supplies a Caldroid calendar whose day grid is a TravelCalendarAdapter limited to dates from
 * today up to the theme bean's maximum launch date. The theme bean is passed to the constructor,
 * saved into the instance state and read back in onCreate, so a fragment rebuilt through the empty
 * constructor still has it when the grid adapter is built.
 */
package com.evtafen.mitu.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.evtafen.mitu.R;
import com.evtafen.mitu.adapter.TravelCalendarAdapter;
import com.evtafen.mitu.beans.ThemeTravelCalendarBean;
import com.evtafen.mitu.constants.AppConstants;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.ulib.calandroid.roomorama.caldroid.CaldroidFragment;
import com.evtafen.ulib.calandroid.roomorama.caldroid.CaldroidGridAdapter;
import com.evtafen.ulib.calandroid.roomorama.caldroid.onTitleListener;

import java.text.ParseException;
import java.util.Date;

import hirondelle.date4j.DateTime;

@SuppressLint("ValidFragment")
public class CaldroidSampleCustomFragment extends CaldroidFragment {
	public TravelCalendarAdapter adapter;
	private TravelCalendarAdapter.OnDateSelectedListener dateClickListener;
	public CaldroidSampleCustomFragment(){}
	
	@Override
	public void setTitleListener(onTitleListener titleListener) {
		super.setTitleListener(titleListener);
	}
	
	private ThemeTravelCalendarBean themeBean;
	
	/**
	 * Shows or hides the calendar title from the flag; the bean is kept for
	 * getNewDatesGridAdapter, which needs it for every month grid.
	 */
	public CaldroidSampleCustomFragment(ThemeTravelCalendarBean themeBean, boolean title){
		this.themeBean = themeBean;
		super.setShowTitle(title);
	}
	
	@Override
	public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
		// Clears the shared selected day and date string each time a month grid is built, so a
		// selection from an earlier grid is not kept.
		AppConstants.selectedDay = null;
		AppConstants.selectedDateString = null;
		adapter = new TravelCalendarAdapter(getActivity(), month, year,
				getCaldroidData(), extraData, themeBean);
		// Uses whatever setDateClickListener stored before this grid was built; a later
		// setDateClickListener call only changes the field and does not reach an adapter that
		// already exists.
		adapter.setListener(dateClickListener);
		try {
			// If the max launch date fails to parse, the stack trace is printed and the fragment's
			// own max date is left unset, while the adapter still gets a DateTime built from the
			// same string.
			setMaxDate(CommonUtils.dateFormat.parse(themeBean.getMaxLaunchDate()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		setMinDate(new Date());
		adapter.setMaxDateTime(new DateTime(themeBean.getMaxLaunchDate()));
		// Today's date goes through CommonUtils.dateFormat, so the adapter's minimum has the same
		// text form as the maximum taken from the bean.
		adapter.setMinDateTime(new DateTime(CommonUtils.dateFormat.format(new Date())));
		return adapter;
	}
	
	public TravelCalendarAdapter.OnDateSelectedListener getDateClickListener() {
		return dateClickListener;
	}

	public void setDateClickListener(
			TravelCalendarAdapter.OnDateSelectedListener listener) {
		dateClickListener = listener;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			themeBean = (ThemeTravelCalendarBean) savedInstanceState.getSerializable("ThemeBean");
		}
		int style = STYLE_NORMAL;
		int theme = R.style.StyleDialog;
		setStyle(style, theme);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same "ThemeBean" key that onCreate reads back.
		outState.putSerializable("ThemeBean", themeBean);
	}

}
