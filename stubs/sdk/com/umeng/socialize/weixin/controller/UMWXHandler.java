// Stand-in for Umeng's social SDK: WeChat sign-in and share.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	private final String appId, appSecret;

	public UMWXHandler(Context context, String appId, String appSecret) {
		super(5703);
		this.appId = appId;
		this.appSecret = appSecret;
	}
}
