/*
 * Bridge handler that ignores its data, calls finish() on the host BaseWebActivity and never
 * answers through the callback.
 */
package com.evtafen.mitu.app;

import com.evtafen.jsbridge.BridgeHandler;
import com.evtafen.jsbridge.CallBackFunction;

class CloseActivityHandler implements BridgeHandler {
	final BaseWebActivity activity;

	CloseActivityHandler(BaseWebActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handle(String data, CallBackFunction function) {
		/* 关闭当前页面 */
		activity.finish();
	}
}
