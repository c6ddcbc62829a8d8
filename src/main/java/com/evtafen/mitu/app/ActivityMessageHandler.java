/*
 * Turns messages sent to a BaseActivity's handler into feedback for the user. what 1 shows the
 * no-network toast text and what 2 shows the lost-message toast; both then call endLoading so the
 * loading state is closed, and any other code is ignored.
 */
package com.evtafen.mitu.app;

import android.os.Handler;
import android.os.Message;

import com.evtafen.mitu.R;
import com.evtafen.mitu.util.ToastUtil;

/**
 * 
 * BaseActivity的消息处理器.
 */
class ActivityMessageHandler extends Handler {
	final BaseActivity activity;

	ActivityMessageHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			ToastUtil.showLongToast(activity
					.getString(R.string.http_no_net));
			activity.endLoading();
			break;
		case 2:
			ToastUtil.showLongToastRes(R.string.http_lose_msg);
			activity.endLoading();
			break;
		default:
			break;
		}
	}
}
