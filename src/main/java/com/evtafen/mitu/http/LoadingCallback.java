/*
 * Adapts a RequestCallback to HttpHelper.Callback while driving HttpHelper.loading: onStart raises
 * the flag, and handleResult or handleError lowers it before reporting. A result reaches onSuccess
 * as the raw response text only when ApiResult finds an ok header status; otherwise onFailure gets
 * the server message or the default error text.
 */
package com.evtafen.mitu.http;

import com.evtafen.library.app.Logger;
import com.evtafen.library.http.RequestCallback;

class LoadingCallback extends RequestCallback<Object> {
	private final HttpHelper.Callback callback;
	
	LoadingCallback(HttpHelper.Callback c) {
		callback = c;
	}

	@Override
	public void handleResult(Object responseBody) {
		super.handleResult(responseBody);
		HttpHelper.loading = false;
		if (responseBody != null) {
			Logger.info("--result--", String.valueOf(responseBody));
		}
		ApiResult result = new ApiResult(responseBody);
		if (result.isOk()) {
			if (callback != null) {
				callback.onSuccess(String.valueOf(responseBody));
			}
		} else {
			if (callback != null) {
				callback.onFailure(result.getErrorMessage());
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		HttpHelper.loading = true;
	}

	@Override
	public void handleError(Throwable error, int errorCode, String errorMessage) {
		super.handleError(error, errorCode, errorMessage);
		HttpHelper.loading = false;
		if (callback != null) {
			callback.onFailure(errorMessage);
		}
	}
}
