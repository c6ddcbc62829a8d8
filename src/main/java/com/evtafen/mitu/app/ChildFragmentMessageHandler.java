/*
 * Turns messages sent to a BaseFragmentChild's handler into feedback for the user. what 1 shows
 * the no-network toast and what 2 shows the lost-message toast; both then call endLoading on the
 * fragment, and any other code is ignored.
 */
package com.evtafen.mitu.app;

import android.os.Handler;
import android.os.Message;

import com.evtafen.mitu.R;
import com.evtafen.mitu.util.ToastUtil;

/**
 * 
 * BaseFragmentChild的消息处理器.
 */
class ChildFragmentMessageHandler extends Handler {

	final BaseFragmentChild child;

	ChildFragmentMessageHandler(BaseFragmentChild child) {
		this.child = child;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			ToastUtil.showLongToast(child
					.getString(R.string.http_no_net));
			child.endLoading();
			break;
		case 2:
			ToastUtil.showLongToastRes(R.string.http_lose_msg);
			child.endLoading();
			break;
		default:
			break;
		}
	}
}
