/*
 * Turns the share status into one long toast: success, cancelled, or failure for any other code.
 */
package com.evtafen.mitu.thirdparty;

import com.evtafen.mitu.util.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Toasts how the share ended.
 */
class SharePostListener implements SocializeListeners.SnsPostListener {

	/**
	 * Nothing is shown when posting starts.
	 */
	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int status) {
		if (status == StatusCode.ST_CODE_SUCCESSED) {
			ToastUtil.showLongToast("分享成功");
		} else if (status == StatusCode.ST_CODE_ERROR_CANCEL) {
			ToastUtil.showLongToast("分享已取消");
		} else {
			ToastUtil.showLongToast("分享失败");
		}
	}
}
