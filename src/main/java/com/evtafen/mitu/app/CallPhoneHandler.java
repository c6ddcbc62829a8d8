/*
 * Bridge handler that passes the number in data to ActivityLauncher.dial with the host's activity
 * field, or shows a long toast when data is null or empty; it never calls back.
 */
package com.evtafen.mitu.app;

import android.text.TextUtils;

import com.evtafen.jsbridge.BridgeHandler;
import com.evtafen.jsbridge.CallBackFunction;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.ToastUtil;

class CallPhoneHandler implements BridgeHandler {
	final BaseWebActivity activity;

	CallPhoneHandler(BaseWebActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handle(String data, CallBackFunction function) {
		/* 拨打电话 */
		if (TextUtils.isEmpty(data)) {
			ToastUtil.showLongToast("号码不能为空");
		} else {
			ActivityLauncher.dial(activity.activity, data);
		}
	}
}
