package com.evtafen.mitu.app;

import com.evtafen.mitu.thirdparty.ShareDialog;

/**
 * 
 * BaseWebActivity执行分享的任务.
 */
class WebShareTask implements Runnable {
	final BaseWebActivity activity;
	private final String title;
	private final String content;
	private final String imageUrl;
	private final String linkUrl;

	WebShareTask(BaseWebActivity activity, String title, String content,
			final String imageUrl, String linkUrl) {
		this.activity = activity;
		this.title = title;
		this.content = content;
		this.imageUrl = imageUrl;
		this.linkUrl = linkUrl;
	}

	@Override
	public void run() {
		if (activity.helper == null) {
			activity.helper = ShareDialog.create(activity.context);
		}
		activity.helper.setContent(title, content, imageUrl,
				linkUrl);
		activity.helper.show();
	}
}
