/*
 * Cancels the owning BaseActivity's running task through cancelTask whenever the loading dialog it
 * listens to is dismissed, whether by code or by the user.
 */
package com.evtafen.mitu.app;

import android.content.DialogInterface;

/**
 * 
 * <pre>
 * BaseActivity的加载对话框取消监听器.
 */
class ActivityDismissListener implements DialogInterface.OnDismissListener {
	final BaseActivity activity;

	ActivityDismissListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.cancelTask();
	}
}
