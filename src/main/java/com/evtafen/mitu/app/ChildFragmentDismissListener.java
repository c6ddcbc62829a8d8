/*
 * Calls cancelTask on the owning BaseFragmentChild whenever the loading dialog it listens to is
 * dismissed, so closing the dialog also stops that fragment's task.
 */
package com.evtafen.mitu.app;

import android.content.DialogInterface;

/**
 * 
 * <pre>
 * BaseFragmentChild的加载对话框取消监听器.
 */
class ChildFragmentDismissListener implements DialogInterface.OnDismissListener {
	final BaseFragmentChild child;

	ChildFragmentDismissListener(BaseFragmentChild child) {
		this.child = child;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		child.cancelTask();
	}
}
