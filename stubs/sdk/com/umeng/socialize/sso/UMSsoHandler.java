// Stand-in for Umeng's social SDK: a platform's single sign-on, answering the platform page's activity result.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
	private final int requestCode;

	protected UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	public int getRequestCode() {
		return requestCode;
	}

	/** Makes the platform available to every UMSocialService. */
	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	/** The stand-in opens no platform page, so no sign-in waits for this result. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
