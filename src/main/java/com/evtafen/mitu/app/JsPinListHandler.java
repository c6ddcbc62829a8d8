/*
 * JS bridge handler that parses non-empty data as JSON and opens MPinListActivity. The
 * transactionType and keyWords fields become the TransactionType and keyWords extras.
 */
package com.evtafen.mitu.app;

import android.content.Intent;
import android.text.TextUtils;

import com.evtafen.jsbridge.BridgeHandler;
import com.evtafen.jsbridge.CallBackFunction;
import com.evtafen.library.json.JsonUtils;
import com.evtafen.mitu.MPinListActivity;

/**
 * 
 * <pre>
 * 拼团列表页 JS回调对象.
 */
class JsPinListHandler implements BridgeHandler {
	final BaseWebActivity activity;

	JsPinListHandler(BaseWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handle(String data, CallBackFunction function) {

		if (!TextUtils.isEmpty(data)) {

			Intent intent = new Intent(activity.activity,
					MPinListActivity.class);
			// Each field is read with "" passed as the fallback value to getJsonString, so a
			// missing field still produces an extra rather than skipping it.
			intent.putExtra("TransactionType", JsonUtils
					.getJsonString(data, "transactionType", ""));
			intent.putExtra("keyWords", JsonUtils.getJsonString(
					data, "keyWords", ""));
			activity.startActivity(intent);
		}
	}
}
