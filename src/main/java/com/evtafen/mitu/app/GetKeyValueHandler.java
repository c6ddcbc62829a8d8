/*
 * Bridge handler that returns UserCache.getPref for the key given in data through the callback;
 * null or empty data gets no reply.
 */
package com.evtafen.mitu.app;

import android.text.TextUtils;

import com.evtafen.jsbridge.BridgeHandler;
import com.evtafen.jsbridge.CallBackFunction;

class GetKeyValueHandler implements BridgeHandler {
	final BaseWebActivity activity;

	GetKeyValueHandler(BaseWebActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handle(String data, CallBackFunction function) {
		if (!TextUtils.isEmpty(data)) {
			function.onCallBack(UserCache.getPref(data));
		}
	}
}
