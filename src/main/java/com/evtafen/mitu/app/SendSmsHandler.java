/*
 * Bridge handler that reads "phoneNum" and "msg" from the JSON data, each defaulting to an empty
 * string, and passes them with the host's context to ActivityLauncher.sendSms; null or empty data
 * does nothing.
 */
package com.evtafen.mitu.app;

import android.text.TextUtils;

import com.evtafen.jsbridge.BridgeHandler;
import com.evtafen.jsbridge.CallBackFunction;
import com.evtafen.library.json.JsonUtils;
import com.evtafen.mitu.util.ActivityLauncher;

class SendSmsHandler implements BridgeHandler {
	final BaseWebActivity activity;

	SendSmsHandler(BaseWebActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handle(String data, CallBackFunction function) {
		/* 发送短信 */
		if (!TextUtils.isEmpty(data)) {
			ActivityLauncher.sendSms(activity.context, JsonUtils.getJsonString(data, "phoneNum", ""), JsonUtils.getJsonString(data, "msg", ""));
		}
	}
}
