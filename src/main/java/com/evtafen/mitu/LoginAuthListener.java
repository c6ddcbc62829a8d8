/*
 * Handles social-login authorization events.
 */
package com.evtafen.mitu;

import android.os.Bundle;
import android.text.TextUtils;

import com.evtafen.library.app.Logger;
import com.evtafen.mitu.util.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * On a valid result it stores the third-party id where needed and hands the platform to the
 * activity's authorize step. Every other event only shows a toast.
 */
class LoginAuthListener implements SocializeListeners.UMAuthListener {

	final MUserLoginActivity activity;

	LoginAuthListener(MUserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		ToastUtil.show("取消登录授权");
	}

	@Override
	public void onComplete(Bundle bundle, SHARE_MEDIA platform) {
		// Sina needs a non-empty "uid", while Weixin and QQ need a non-empty "openid". For any
		// other platform, a non-null bundle is enough.
		if (bundle == null
				|| (platform == SHARE_MEDIA.SINA && TextUtils.isEmpty(bundle
						.getString("uid")))
				|| (platform == SHARE_MEDIA.WEIXIN && TextUtils.isEmpty(bundle
						.getString("openid")))
				|| (platform == SHARE_MEDIA.QQ && TextUtils.isEmpty(bundle
						.getString("openid")))) {
			ToastUtil.show("授权失败,请稍候再试");
		} else {
			// 请求成功
			if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.WEIXIN) {
				// Sina's uid is not copied into socialId here.
				activity.socialId = bundle.getString("openid");
			}
			activity.authorize(platform);
		}
	}

	@Override
	public void onError(SocializeException error, SHARE_MEDIA platform) {
		Logger.printStackTrace(error);
		ToastUtil.show("授权失败");
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
		ToastUtil.show("授权开始..");
	}

}
