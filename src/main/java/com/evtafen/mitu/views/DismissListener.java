/*
 * When the date popup closes, tells the DateEditText's popStateListener, if set, that it is no
 * longer showing, passing the edit as source.
 */
package com.evtafen.mitu.views;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final DateEditText dateEdit;
    DismissListener(DateEditText editText){
    	this.dateEdit = editText;
    }	

	   @Override
	   public void onDismiss(DialogInterface dialog) {
	        if(dateEdit.popStateListener!=null)dateEdit.popStateListener.onPopStateChanged(dateEdit, false);
	    }
}
