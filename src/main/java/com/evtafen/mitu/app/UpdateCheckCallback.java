/*
 * HTTP callback for an update check. On success it parses the response through ApiResult and hands
 * the update bean to AppUpdateUtils.showUpdateDialog together with the manual-check flag. On
 * failure it shows the message as a toast.
 */
package com.evtafen.mitu.app;

import android.text.TextUtils;

import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.beans.AppUpdateBean;
import com.evtafen.mitu.util.ToastUtil;

/**
 * 检查更新的回调类.
 */
class UpdateCheckCallback implements HttpHelper.Callback {
	final private BaseActivity activity;
	final private boolean manualCheck;

	UpdateCheckCallback(BaseActivity activity, boolean manualCheck) {
		this.activity = activity;
		this.manualCheck = manualCheck;
	}

	@Override
	public void onSuccess(String content) {
		// null is passed to getAppUpdate, and the resulting bean goes straight to
		// showUpdateDialog.
		AppUpdateBean update = new ApiResult(content).getAppUpdate(null);
		AppUpdateUtils.showUpdateDialog(activity, update, manualCheck);
	}

	@Override
	public void onFailure(String msg) {
		// An empty or null failure message shows no toast.
		if (!TextUtils.isEmpty(msg)) {
			ToastUtil.showLongToast(msg);
		}
	}
}
