/*
 * Every clickable view in the panel reports here. The owner's callback runs before the switch, so
 * it also sees the platform and cancel clicks, before the dialog is dismissed.
 */
package com.evtafen.mitu.thirdparty;

import android.view.View;

import com.evtafen.mitu.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The owner's ShareClickListener hears every click first; platform buttons then share and cancel
 * closes the panel.
 */
class SharePlatformClickListener implements View.OnClickListener {
	final ShareDialog shareDialog;

	SharePlatformClickListener(ShareDialog shareDialog) {
		this.shareDialog = shareDialog;
	}

	@Override
	public void onClick(View v) {
		if (shareDialog.shareClickListener != null) {
			shareDialog.shareClickListener.onClick(v);
		}
		// An id that matches no case gets only the owner's callback.
		switch (v.getId()) {
		case R.id.btn_share_qq:
			shareDialog.share(SHARE_MEDIA.QQ);
			break;
		case R.id.btn_share_weixin:
			shareDialog.share(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.btn_share_circle:
			shareDialog.share(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.btn_share_sina:
			shareDialog.share(SHARE_MEDIA.SINA);
			break;
		// Only closes the panel; no share is posted.
		case R.id.btn_cancel:
			shareDialog.dismiss();
			break;
		}
	}
}
