/*
 * Shows or hides the phone row of the pay-password SMS screen based on the message code.
 */
package com.evtafen.mitu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtafen.mitu.app.UserCache;

class PaypwdSmsHandler extends Handler{
	
	final MUserPaypwdSmsActivity activity;
	
	PaypwdSmsHandler(MUserPaypwdSmsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		// Code 16 shows the row with the cached user's phone number, and code 17 hides it and
		// clears the text.
		case 16:
			activity.phoneLayout.setVisibility(View.VISIBLE);
			activity.phoneText.setText(UserCache.getCurrentUser().getUserPhone());
			break;
		case 17:
			activity.phoneLayout.setVisibility(View.GONE);
			activity.phoneText.setText("");
			break;
		}
		// Runs for every message, including unknown codes.
		activity.endLoading();
	}

}
