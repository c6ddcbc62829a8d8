// Stand-in for WeChat's open SDK: the link to the WeChat app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** The API level of the installed WeChat app, 0 when there is none. */
	int getWXAppSupportAPI();

	boolean sendReq(BaseReq req);
}
