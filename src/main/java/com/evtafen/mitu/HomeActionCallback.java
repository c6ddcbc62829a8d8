/*
 * Shows the server's message for an action on the home page. Failures show a toast only when they
 * carry error text.
 */
package com.evtafen.mitu;

import android.text.TextUtils;

import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.util.ToastUtil;

class HomeActionCallback implements HttpHelper.Callback{
	
	final MUserHomeActivity activity;
	
	HomeActionCallback(MUserHomeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		// Only shows a toast and changes no state on the activity.
		ApiResult apiResult = new ApiResult(response);
		ToastUtil.show(apiResult.getErrorMessage());
	}

	@Override
	public void onFailure(String errorMessage) {
		if(!TextUtils.isEmpty(errorMessage)){
			ToastUtil.show(errorMessage);
		}
	}

}
