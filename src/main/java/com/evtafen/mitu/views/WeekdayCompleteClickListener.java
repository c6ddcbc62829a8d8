/*
 * Done handler for WeekdayPickerDialog: closes the dialog, then calls submit, which passes the
 * selected days to the listener.
 */
package com.evtafen.mitu.views;

import android.view.View;

class WeekdayCompleteClickListener implements View.OnClickListener {
	final WeekdayPickerDialog picker;
	WeekdayCompleteClickListener(WeekdayPickerDialog picker){
		this.picker = picker;
	}
	
	@Override
	public void onClick(View v) {
		if(picker.dialog != null){
			picker.dialog.dismiss();
		}
		picker.submit();
	}
}
