/*
 * Turns a change on a DateEditText's day, month or year picker into a new date: it copies
 * currentDate into the scratch monthCalendar, applies the step with Calendar.add, then stores the
 * result with setDate and refreshes the limits; other pickers change nothing.
 */
package com.evtafen.mitu.views;

import com.evtafen.ulib.picker.NumberPicker;

import java.util.Calendar;

class DateValueChangeListener implements NumberPicker.OnValueChangeListener {
    final DateEditText dateEdit;
    DateValueChangeListener(DateEditText dateTxt){
        this.dateEdit = dateTxt;
    }
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		dateEdit.monthCalendar.setTimeInMillis(dateEdit.currentDate.getTimeInMillis());
		if(picker == dateEdit.dayPicker){
			int maxDay = dateEdit.monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			// A jump from the month's last day to 1 is a wrap forward, so one day is added and the
			// date moves to day 1 of the next month.
			if(oldVal == maxDay && newVal == 1){
				dateEdit.monthCalendar.add(Calendar.DATE, 1);
			}else if(oldVal==1 && newVal == maxDay){
				dateEdit.monthCalendar.add(Calendar.DATE, -1);
			}else{
				dateEdit.monthCalendar.add(Calendar.DATE, newVal - oldVal);
			}
		} else if(picker == dateEdit.monthPicker){
			// Same wrap rule for 0-based months: 11 to 0 adds one month and moves into the next
			// year.
			if(oldVal==11 && newVal==0){
				dateEdit.monthCalendar.add(Calendar.MONTH, 1);
			}else if(oldVal == 0 && newVal == 11){
				dateEdit.monthCalendar.add(Calendar.MONTH, -1);
			}else{
				dateEdit.monthCalendar.add(Calendar.MONTH, newVal - oldVal);
			}
		} else if(picker == dateEdit.yearPicker){
			// Adding the gap to the current year sets it to newVal; Calendar.add clamps an invalid
			// day, so the 29th of February becomes the 28th.
			dateEdit.monthCalendar.add(Calendar.YEAR, newVal - dateEdit.monthCalendar.get(Calendar.YEAR));
		} else{
			return;
		}
		
		dateEdit.setDate(dateEdit.monthCalendar.get(Calendar.YEAR), dateEdit.monthCalendar.get(Calendar.MONTH),
				dateEdit.monthCalendar.get(Calendar.DAY_OF_MONTH) );

		dateEdit.refreshWithLimits();
    }
}
