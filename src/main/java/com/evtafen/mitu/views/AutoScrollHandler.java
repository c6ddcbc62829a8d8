/*
 * Runs timed page advances for an AutoScrollViewPager: message 1 advances a page and re-queues
 * itself after scrollInterval, 3 starts that cycle, and 4 sets scrollCount from arg1.
 */
package com.evtafen.mitu.views;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {
	final AutoScrollViewPager pager;
	AutoScrollHandler(AutoScrollViewPager pager){
		this.pager = pager;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any message but 4 drops a pending 1 first, so after a 1 or a 3 exactly one advance is
		// queued.
		if (msg.what != 4 && hasMessages(1)) {
			removeMessages(1);
		}
		switch (msg.what) {
		case 1:
			// 滚动到下一页并继续定时滚动
			pager.setCurrentItem(++pager.scrollCount);
			sendEmptyMessageDelayed(1,
					AutoScrollViewPager.scrollInterval);
			break;
		case 3:
			this.sendEmptyMessageDelayed(1,
					AutoScrollViewPager.scrollInterval);
			break;
		case 4:
			pager.scrollCount = msg.arg1;
			break;
		default:
			break;
		}
	}
}
