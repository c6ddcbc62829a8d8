/*
 * JS bridge handler that opens MPinDetailActivity for non-empty data and passes the raw data
 * string along as the invite id.
 */
package com.evtafen.mitu.app;

import android.content.Intent;
import android.text.TextUtils;

import com.evtafen.jsbridge.BridgeHandler;
import com.evtafen.jsbridge.CallBackFunction;
import com.evtafen.mitu.MPinDetailActivity;

/**
 * <pre>
 * 拼团详情页 JS回调对象.
 */
class JsPinDetailHandler implements BridgeHandler {
	final BaseWebActivity activity;

	JsPinDetailHandler(BaseWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handle(String data, CallBackFunction function) {

		if (!TextUtils.isEmpty(data)) {

			Intent intent = new Intent(activity.activity,
					MPinDetailActivity.class);
			// The data string goes in as the InviteId extra as it is, without being parsed as
			// JSON.
			intent.putExtra("InviteId", data);
			activity.startActivity(intent);
		}
	}
}
