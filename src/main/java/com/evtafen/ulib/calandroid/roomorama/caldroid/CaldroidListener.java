package com.evtafen.ulib.calandroid.roomorama.caldroid;

import android.view.View;

import java.util.Date;

/**
 * What a {@link CaldroidFragment} reports: a tap on a date it lets be chosen, a long press, the month
 * shown, and its view being ready.
 */
public abstract class CaldroidListener {
	public abstract void onSelectDate(Date date, View view);

	public void onLongClickDate(Date date, View view) {
	}

	public void onChangeMonth(int month, int year) {
	}

	public void onCaldroidViewCreated() {
	}
}
