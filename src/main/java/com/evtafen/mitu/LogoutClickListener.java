/*
 * Confirms logout from the dialog.
 */
package com.evtafen.mitu;

import android.view.View;

import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.views.MessageDialog;

class LogoutClickListener implements View.OnClickListener {

	final MUserInfoActivity activity;
	
	private final MessageDialog dialog;

	LogoutClickListener(MUserInfoActivity activity, MessageDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Pending tasks are cancelled first, then the cached user is cleared. The activity then
		// finishes with the "ExitLogin" flag set to true, and the dialog is closed.
		activity.taskManager.cancelAll();
		UserCache.logout();
		ActivityLauncher.finishWithResult(activity.context, "ExitLogin", true);
		dialog.dismiss();
	}

}
