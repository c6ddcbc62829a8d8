/*
 * Cancel handler for WeekdayPickerDialog: closes the dialog if it exists and reports nothing to
 * the week listener.
 */
package com.evtafen.mitu.views;

import android.view.View;

class WeekdayCancelClickListener implements View.OnClickListener {
	final WeekdayPickerDialog picker;
	WeekdayCancelClickListener(WeekdayPickerDialog picker){
		this.picker = picker;
	}
	@Override
	public void onClick(View v) {
		if(picker.dialog != null){
			picker.dialog.dismiss();
		}
	}
}
