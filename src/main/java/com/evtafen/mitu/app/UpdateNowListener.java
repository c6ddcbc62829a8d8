/*
 * Click listener for the update dialog's update-now button. It closes the dialog and then starts
 * downloading the APK from the bean's update URL through AppUpdateUtils.
 */
package com.evtafen.mitu.app;

import android.view.View;

import com.evtafen.mitu.beans.AppUpdateBean;
import com.evtafen.mitu.views.MessageDialog;

class UpdateNowListener implements View.OnClickListener {
	private final MessageDialog dialog;
	private final BaseActivity activity;
	private final AppUpdateBean updateBean;

	UpdateNowListener(MessageDialog dialog, BaseActivity activity,
			AppUpdateBean updateBean) {
		this.dialog = dialog;
		this.activity = activity;
		this.updateBean = updateBean;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the download is started.
		dialog.dismiss();

		// update now
		AppUpdateUtils.downloadApk(activity, updateBean.getUpdateUrl());
	}
}
