/*
 * Bridge handler that shows the data string as a long toast through ToastUtil, with no empty check
 * and no reply on the callback.
 */
package com.evtafen.mitu.app;

import com.evtafen.jsbridge.BridgeHandler;
import com.evtafen.jsbridge.CallBackFunction;
import com.evtafen.mitu.util.ToastUtil;

class ShowMessageHandler implements BridgeHandler {
	final BaseWebActivity activity;

	ShowMessageHandler(BaseWebActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handle(String data, CallBackFunction function) {
		/* 显示toast短信息 */
		ToastUtil.showLongToast(data);
	}
}
