// Stand-in for Umeng's social SDK: a medium to share, with the title and link it goes with.
package com.umeng.socialize.media;

public abstract class UMediaObject {
	private String title, targetUrl;

	public enum MediaType {
		IMAGE, VIDEO
	}

	public abstract MediaType getMediaType();

	public void setTitle(String title) {
		this.title = title;
	}

	/** The page a tap on the shared item opens. */
	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
