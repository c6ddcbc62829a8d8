/*
 * Bridge handler that stores one pair through UserCache.putPref: the JSON data's "key" field is
 * the name and its "key1" field is the value, each defaulting to an empty string; empty data
 * stores nothing.
 */
package com.evtafen.mitu.app;

import android.text.TextUtils;

import com.evtafen.jsbridge.BridgeHandler;
import com.evtafen.jsbridge.CallBackFunction;
import com.evtafen.library.json.JsonUtils;

class SaveKeyValueHandler implements BridgeHandler {
	final BaseWebActivity activity;

	SaveKeyValueHandler(BaseWebActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handle(String data, CallBackFunction function) {
		if (!TextUtils.isEmpty(data)) {
			UserCache.putPref(JsonUtils.getJsonString(data, "key", ""), JsonUtils.getJsonString(data, "key1", ""));
		}
	}
}
