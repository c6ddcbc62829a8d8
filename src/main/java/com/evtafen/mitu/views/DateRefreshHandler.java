/*
 * Calls refreshWithLimits on the owning DateEditText for every message, ignoring what and
 * arguments, on the handler's looper thread.
 */
package com.evtafen.mitu.views;

import android.os.Handler;
import android.os.Message;

class DateRefreshHandler extends Handler {
    final DateEditText dateEdit;
    DateRefreshHandler(DateEditText editText){
    	this.dateEdit = editText;
    }
    
    @Override
    public void handleMessage(Message msg) {
        dateEdit.refreshWithLimits();
    }
}
