/*
 * Bridge handler that ignores its data and calls ActivityLauncher.startLogin with the host's
 * activity field; the callback is never used.
 */
package com.evtafen.mitu.app;

import com.evtafen.jsbridge.BridgeHandler;
import com.evtafen.jsbridge.CallBackFunction;
import com.evtafen.mitu.util.ActivityLauncher;

class OpenPageHandler implements BridgeHandler {
	final BaseWebActivity activity;

	OpenPageHandler(BaseWebActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handle(String data, CallBackFunction function) {
		//跳转登录页
		ActivityLauncher.startLogin(activity.activity);
	}
}
