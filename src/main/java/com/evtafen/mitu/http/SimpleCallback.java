/*
 * Routes a response to HttpHelper.Callback the same way LoadingCallback does, but never touches
 * HttpHelper.loading. An ok header status passes the raw response text to onSuccess; any other
 * result, or a transport error with its errorMessage, goes to onFailure, and a null callback is
 * skipped.
 */
package com.evtafen.mitu.http;

import com.evtafen.library.app.Logger;
import com.evtafen.library.http.RequestCallback;

class SimpleCallback extends RequestCallback<Object> {
	private final HttpHelper.Callback callback;

	SimpleCallback(HttpHelper.Callback c) {
		callback = c;
	}

	@Override
	public void handleResult(Object responseBody) {
		super.handleResult(responseBody);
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
	public void handleError(Throwable error, int errorCode, String errorMessage) {
		super.handleError(error, errorCode, errorMessage);
		if (callback != null) {
			callback.onFailure(errorMessage);
		}
	}
}
