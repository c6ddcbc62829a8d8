/*
 * Bridge handler that reads four share fields from the JSON data and passes them in a fixed order
 * to the host's showShare; null or empty data shows nothing and no reply is sent.
 */
package com.evtafen.mitu.app;

import android.text.TextUtils;

import com.evtafen.jsbridge.BridgeHandler;
import com.evtafen.jsbridge.CallBackFunction;
import com.evtafen.library.json.JsonUtils;

class ShareHandler implements BridgeHandler {
	final BaseWebActivity activity;

	ShareHandler(BaseWebActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handle(String data, CallBackFunction function) {
		if (!TextUtils.isEmpty(data)) {
			// Each field falls back to the given empty-string default when it is absent from the
			// JSON.
			String shareTitle = JsonUtils.getJsonString(data, "shareCodeTitle", "");
			String shareUrl = JsonUtils.getJsonString(data, "shareCodeUrl", "");
			String shareContent = JsonUtils.getJsonString(data, "shareCodeContent", "");
			String shareImgUrl = JsonUtils.getJsonString(data, "shareCodeImgUrl", "");

			activity.showShare(shareTitle, shareUrl, shareContent, shareImgUrl);
		}
	}
}
