/*
 * Handles the user-info response for FragmentTab4. A successful result with a user that has a
 * non-empty userVid is cached and shown, but only while someone is still logged in.
 */
package com.evtafen.mitu.fragments;

import android.text.TextUtils;

import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.beans.UserBean;

class Tab4RequestCallback implements HttpHelper.Callback {

	Tab4RequestCallback(FragmentTab4 fragment) {
		tab = fragment;
	}

	@Override
	public void onSuccess(String response) {
		ApiResult apiResult = new ApiResult(response);
		// When nobody is logged in by the time the response arrives, the returned user is
		// discarded.
		if (apiResult.isOk() && UserCache.isLoggedIn()) {
			UserBean user = apiResult.getUserBean();
			if (user != null && !TextUtils.isEmpty(user.getUserVid())) {
				UserCache.saveUser(user);
				tab.updateUserInfo();
			}
		}
		// requesting is cleared on both success and failure, whether or not the response was
		// applied.
		tab.requesting = false;
	}

	@Override
	public void onFailure(String msg) {
		tab.requesting = false;
	}

	final FragmentTab4 tab;
}
