/*
 * Receives the third-party user profile after authorization and passes it, with the platform
 * chosen at construction, to the login activity.
 */
package com.evtafen.mitu;

import com.evtafen.mitu.util.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class LoginUserInfoListener implements SocializeListeners.UMDataListener{
	
	final MUserLoginActivity activity;
	
	private final SHARE_MEDIA platform;
	
	LoginUserInfoListener(MUserLoginActivity activity, SHARE_MEDIA platform){
		this.activity = activity;
		this.platform = platform;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(int status, Map<String, Object> info) {
		// Only status 200 with a non-null map counts as success. Anything else ends loading and
		// shows a toast.
		if (status == 200 && info != null) {
			activity.handleAuthResult(platform, info);
		} else {
			activity.endLoading();
			ToastUtil.show("获取用户信息失败，请稍候再试");
		}
	}

}
