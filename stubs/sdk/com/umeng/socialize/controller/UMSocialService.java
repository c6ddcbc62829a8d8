// Stand-in for Umeng's social SDK: sign-in, user info and share, answered as when the user cancels on the platform's page.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.media.UMediaObject;

/**
 * Each call tells its listener it started, then on the main thread that the user cancelled: onCancel for
 * sign-in, StatusCode.ST_CODE_ERROR_CANCEL with no data for user info and share.
 */
public class UMSocialService {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String shareContent;
	private UMediaObject shareMedia;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
		listener.onStart(platform);
		handler.post(new Cancelled(platform, listener));
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, UMDataListener listener) {
		listener.onStart();
		handler.post(new Cancelled(platform, listener));
	}

	/** The text of the next share. */
	public void setShareContent(String content) {
		shareContent = content;
	}

	/** The image (with its title and link) of the next share. */
	public void setShareMedia(UMediaObject media) {
		shareMedia = media;
	}

	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		listener.onStart();
		handler.post(new Cancelled(platform, listener));
	}

	private static final class Cancelled implements Runnable {
		private final SHARE_MEDIA platform;
		private final Object listener;

		Cancelled(SHARE_MEDIA platform, Object listener) {
			this.platform = platform;
			this.listener = listener;
		}

		@Override
		public void run() {
			if (listener instanceof UMAuthListener) {
				((UMAuthListener) listener).onCancel(platform);
			} else if (listener instanceof UMDataListener) {
				((UMDataListener) listener).onComplete(StatusCode.ST_CODE_ERROR_CANCEL, null);
			} else {
				((SnsPostListener) listener).onComplete(platform, StatusCode.ST_CODE_ERROR_CANCEL);
			}
		}
	}
}
