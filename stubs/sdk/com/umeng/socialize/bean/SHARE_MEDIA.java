// Stand-in for Umeng's social SDK: the platforms to sign in with or share to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, WEIXIN, WEIXIN_CIRCLE, SINA
}
