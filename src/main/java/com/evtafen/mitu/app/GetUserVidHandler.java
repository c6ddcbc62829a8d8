/*
 * Bridge handler that answers with the current user's userVid; any exception while reading it
 * makes it answer with an empty string instead.
 */
package com.evtafen.mitu.app;

import com.evtafen.jsbridge.BridgeHandler;
import com.evtafen.jsbridge.CallBackFunction;

class GetUserVidHandler implements BridgeHandler {
	final BaseWebActivity activity;

	GetUserVidHandler(BaseWebActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handle(String data, CallBackFunction function) {
		/* 获取userVid */
		try {
			function.onCallBack(UserCache.getCurrentUser().getUserVid());
		} catch (Exception e) {
			function.onCallBack("");
		}
	}
}
