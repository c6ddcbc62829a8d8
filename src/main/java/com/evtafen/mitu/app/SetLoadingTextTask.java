/*
 * Sets the given text on the activity's tvLoading view when run, so callers can post the change to
 * the thread that owns that view.
 */
package com.evtafen.mitu.app;

/**
 * 
 * BaseActivity改变加载对话框文字任务.
 */
class SetLoadingTextTask implements Runnable {

	final BaseActivity activity;
	private final String text;

	SetLoadingTextTask(BaseActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		activity.tvLoading.setText(text);
	}

}
