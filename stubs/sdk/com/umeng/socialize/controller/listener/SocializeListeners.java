// Stand-in for Umeng's social SDK: the listeners of sign-in, user info and share.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public final class SocializeListeners {
	private SocializeListeners() {
	}

	public interface UMAuthListener {
		void onStart(SHARE_MEDIA platform);

		void onComplete(Bundle value, SHARE_MEDIA platform);

		void onError(SocializeException error, SHARE_MEDIA platform);

		void onCancel(SHARE_MEDIA platform);
	}

	public interface UMDataListener {
		void onStart();

		/** status is StatusCode.ST_CODE_SUCCESSED with the user's fields, else another code and null. */
		void onComplete(int status, Map<String, Object> info);
	}

	public interface SnsPostListener {
		void onStart();

		/** status is a StatusCode. */
		void onComplete(SHARE_MEDIA platform, int status);
	}
}
