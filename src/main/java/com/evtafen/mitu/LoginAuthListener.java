package com.evtafen.mitu;

import android.os.Bundle;
import android.text.TextUtils;

import com.evtafen.library.app.Logger;
import com.evtafen.mitu.util.ToastUtil;
import com.umeng.socialize.a.a_2;
import com.umeng.socialize.bean.h;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Handles the third-party login authorization result.
 */
class LoginAuthListener implements SocializeListeners.UMAuthListener {

	final MUserLoginActivity activity;

	LoginAuthListener(MUserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(h platform) {
		ToastUtil.show("取消登录授权");
	}

	@Override
	public void a(Bundle bundle, h platform) {
		// A null bundle fails. SINA needs a non-empty uid, and WEIXIN and QQ need a non-empty
		// openid. Other platforms pass with any non-null bundle.
		if (bundle == null
				|| (platform == h.SINA && TextUtils.isEmpty(bundle
						.getString("uid")))
				|| (platform == h.WEIXIN && TextUtils.isEmpty(bundle
						.getString("openid")))
				|| (platform == h.QQ && TextUtils.isEmpty(bundle
						.getString("openid")))) {
			ToastUtil.show("授权失败,请稍候再试");
		} else {
			// 请求成功
			if (platform == h.QQ || platform == h.WEIXIN) {
				// socialId is set only for QQ and WEIXIN and is left unchanged for SINA.
				activity.socialId = bundle.getString("openid");
			}
			activity.authorize(platform);
		}
	}

	@Override
	public void a(a_2 error, h platform) {
		// The stack trace is logged and a short failure toast is shown.
		Logger.printStackTrace(error);
		ToastUtil.show("授权失败");
	}

	@Override
	public void b(h platform) {
		ToastUtil.show("授权开始..");
	}

}
