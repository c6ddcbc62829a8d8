/*
 * Cancel button handler: hides the keyboard, marks the dialog answered, dismisses it, then calls
 * onCancelled with the request code.
 */
package com.evtafen.mitu.views;

import android.app.Activity;
import android.view.View;

import com.evtafen.mitu.util.CommonUtils;

class PayCancelClickListener implements View.OnClickListener {
	final PayPasswordDialog dialog;
	PayCancelClickListener(PayPasswordDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		CommonUtils.toggleKeyboard((Activity)dialog.context, false);
		// 隐藏Dialog
		dialog.answered = true;
		// answered is set just above so PayDismissListener does not report a second cancel.
		dialog.dismiss();
		if (dialog.listener != null)
			dialog.listener.onCancelled(dialog.requestCode);
	}
}
