/*
 * JS bridge handler that reads the travelId field from non-empty JSON data and opens
 * MThemeDetailActivity with it as the TravelId extra.
 */
package com.evtafen.mitu.app;

import android.content.Intent;
import android.text.TextUtils;

import com.evtafen.jsbridge.BridgeHandler;
import com.evtafen.jsbridge.CallBackFunction;
import com.evtafen.library.json.JsonUtils;
import com.evtafen.mitu.MThemeDetailActivity;

/**
 * 主题详情页 JS回调对象.
 */
class JsThemeDetailHandler implements BridgeHandler {
	final BaseWebActivity activity;

	JsThemeDetailHandler(BaseWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handle(String data, CallBackFunction function) {

		if (!TextUtils.isEmpty(data)) {
			// The intent is built from the activity's context field, while the other JS handlers
			// use its activity field.
			Intent intent = new Intent(activity.context,
					MThemeDetailActivity.class);
			intent.putExtra("TravelId", JsonUtils
					.getJsonString(data, "travelId", ""));
			activity.startActivity(intent);
		}
	}
}
