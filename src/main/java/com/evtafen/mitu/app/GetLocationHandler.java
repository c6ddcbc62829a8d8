/*
 * Answers a web page's bridge call with the cached location. The result is five '#'-joined fields:
 * longitude, latitude, local city, city code and city name.
 */
package com.evtafen.mitu.app;

import android.text.TextUtils;

import com.evtafen.jsbridge.BridgeHandler;
import com.evtafen.jsbridge.CallBackFunction;

class GetLocationHandler implements BridgeHandler {
	final BaseWebActivity activity;

	GetLocationHandler(BaseWebActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handle(String data, CallBackFunction function) {
		StringBuilder sb = new StringBuilder();
		// A coordinate that is not positive, or an empty string, becomes an empty field, so there
		// are always five fields. For example, no coordinates and a city "X" gives "##X##".
		sb.append(UserCache.longitude > 0 ? UserCache.longitude : "").append("#");
		sb.append(UserCache.latitude > 0 ? UserCache.latitude : "").append("#");
		sb.append(!TextUtils.isEmpty(UserCache.localCity) ? UserCache.localCity : "").append("#");
		sb.append(!TextUtils.isEmpty(UserCache.localCityCode) ? UserCache.localCityCode : "").append("#");
		sb.append(!TextUtils.isEmpty(UserCache.localCityName) ? UserCache.localCityName : "");
		function.onCallBack(sb.toString());
	}
}
