package com.evtafen.mitu.app;

import android.content.DialogInterface;

/**
 * <pre>
 * BaseFragment的加载对话框取消监听器.
 */
class FragmentDismissListener implements DialogInterface.OnDismissListener {

	/** The fragment. */
	final BaseFragment fragment;

	/**
	 * Instantiates a new base fragment dismiss listener.
	 * 
	 * @param fragment
	 *            the fragment
	 */
	FragmentDismissListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		fragment.cancelTask();
	}
}
