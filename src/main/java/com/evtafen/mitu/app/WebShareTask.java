/*
 * Runnable that shows the web activity's share dialog with the given title, url, text and image
 * url. The dialog is created on first use and stored on the activity, so later runs reuse it.
 */
package com.evtafen.mitu.app;

import com.evtafen.mitu.thirdparty.ShareDialog;

/**
 * 
 * BaseWebActivity执行分享的任务.
 */
class WebShareTask implements Runnable {
	final BaseWebActivity activity;
	private final String title;
	private final String url;
	private final String content;
	private final String imageUrl;

	WebShareTask(BaseWebActivity activity, String title, String url,
			final String content, String imageUrl) {
		this.activity = activity;
		this.title = title;
		this.url = url;
		this.content = content;
		this.imageUrl = imageUrl;
	}

	@Override
	public void run() {
		// Creates the ShareDialog once per activity. Each later run only replaces its content
		// through setContent and then shows it again.
		if (activity.helper == null) {
			activity.helper = ShareDialog.create(activity.context);
		}
		activity.helper.setContent(title, url, content,
				imageUrl);
		activity.helper.show();
	}
}
