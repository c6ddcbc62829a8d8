/*
 * JS bridge handler that treats the data string as a fully qualified class name. When the class
 * loads and the web activity reports isOwnPage, it launches that class through ActivityLauncher
 * with the activity as caller.
 */
package com.evtafen.mitu.app;

import com.evtafen.jsbridge.BridgeHandler;
import com.evtafen.jsbridge.CallBackFunction;
import com.evtafen.mitu.util.ActivityLauncher;

/**
 * 动态打开Activity JS回调对象.
 */
class JsOpenActivityHandler implements BridgeHandler {
	final BaseWebActivity activity;

	JsOpenActivityHandler(BaseWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handle(String data, CallBackFunction function) {
		
		@SuppressWarnings("rawtypes")
		Class openClass;
		try {
			openClass = Class.forName(data);
			if(openClass != null && activity.isOwnPage()) {
				ActivityLauncher.startActivityWithCaller(
						activity.activity, openClass);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
