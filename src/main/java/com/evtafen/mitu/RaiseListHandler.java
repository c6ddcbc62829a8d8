package com.evtafen.mitu;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the position of the raise chosen in the list, which the reserve button then books.
 */
class RaiseListHandler extends Handler {
	final MRaiseListActivity activity;

	RaiseListHandler(MRaiseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.selectedRaise = activity.raiseList.get(msg.what);
	}
}
