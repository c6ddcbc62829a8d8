// Stand-in for Umeng's social SDK: QQ single sign-on.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
	private final String appId, appKey;

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(5702);
		this.appId = appId;
		this.appKey = appKey;
	}
}
