package com.evtafen.mitu.views;

import android.content.DialogInterface;

class PayDismissListener implements
		DialogInterface.OnDismissListener {
	final PayPasswordDialog dialog;
	PayDismissListener(PayPasswordDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onDismiss(DialogInterface arg0) {
		// Each reopening starts empty, and a dismissal no button has answered, such as the back
		// key, reports onCancelled.
		dialog.passwordInput.setText("");
		if(dialog.listener!=null && !dialog.answered)dialog.listener.onCancelled(dialog.requestCode);
	}
}
