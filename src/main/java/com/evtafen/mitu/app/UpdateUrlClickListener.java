/*
 * Click listener that starts downloading the APK from the update bean's URL through AppUpdateUtils
 * each time its view is clicked.
 */
package com.evtafen.mitu.app;

import android.view.View;

import com.evtafen.mitu.beans.AppUpdateBean;

class UpdateUrlClickListener implements View.OnClickListener {
	private final BaseActivity activity;
	private final AppUpdateBean updateBean;

	UpdateUrlClickListener(BaseActivity activity, AppUpdateBean updateBean) {
		this.activity = activity;
		this.updateBean = updateBean;
	}

	@Override
	public void onClick(View v) {
		AppUpdateUtils.downloadApk(activity, updateBean.getUpdateUrl());
	}
}
