/*
 * JS bridge handler that builds a UserBean from non-empty data and opens MUserHomeActivity with
 * that bean as the UserBean extra.
 */
package com.evtafen.mitu.app;

import android.content.Intent;
import android.text.TextUtils;

import com.evtafen.jsbridge.BridgeHandler;
import com.evtafen.jsbridge.CallBackFunction;
import com.evtafen.mitu.MUserHomeActivity;
import com.evtafen.mitu.beans.UserBean;

/**
 * <pre>
 * 个人主页 JS回调对象.
 */
class JsUserHomeHandler implements BridgeHandler {
	final BaseWebActivity activity;

	JsUserHomeHandler(BaseWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handle(String data, CallBackFunction function) {

		if (!TextUtils.isEmpty(data)) {
			Intent intent = new Intent(activity.activity,
					MUserHomeActivity.class);
			// The whole data string is passed to the UserBean constructor, which does the parsing.
			intent.putExtra("UserBean", new UserBean(data));
			activity.startActivity(intent);
		}
	}
}
