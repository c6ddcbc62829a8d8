/*
 * Advances DoRenPagerAdapter's shared clock by 1000 ms per message and reposts itself one second
 * later, so it runs until its messages are removed.
 */
package com.evtafen.mitu.adapter;

import android.os.Handler;
import android.os.Message;

class TimeTickHandler extends Handler {
	final DoRenPagerAdapter adapter;

	TimeTickHandler(DoRenPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void dispatchMessage(Message msg) {

		DoRenPagerAdapter.currentTime += 1000;
		sendEmptyMessageDelayed(0, 1000);

	}
}
