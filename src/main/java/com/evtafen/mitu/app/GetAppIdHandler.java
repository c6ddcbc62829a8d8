/*
 * Bridge handler that ignores its input and always answers the callback with the fixed identifier
 * string "mitutrip".
 */
package com.evtafen.mitu.app;

import com.evtafen.jsbridge.BridgeHandler;
import com.evtafen.jsbridge.CallBackFunction;

class GetAppIdHandler implements BridgeHandler {
	final BaseWebActivity activity;

	GetAppIdHandler(BaseWebActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handle(String data, CallBackFunction function) {
		/* 获取应用标识 */
		function.onCallBack("mitutrip");
	}
}
