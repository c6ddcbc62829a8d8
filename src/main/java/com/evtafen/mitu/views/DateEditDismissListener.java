package com.evtafen.mitu.views;

import android.content.DialogInterface;

class DateEditDismissListener implements DialogInterface.OnDismissListener {
    final DateEditText dateEdit;
    DateEditDismissListener(DateEditText editText){
    	this.dateEdit = editText;
    }	

	   @Override
	   public void onDismiss(DialogInterface dialog) {
	        // Reports the popup as closed however the dialog was dismissed.
	        if(dateEdit.popStateListener!=null)dateEdit.popStateListener.onPopStateChanged(dateEdit, false);
	    }
}
