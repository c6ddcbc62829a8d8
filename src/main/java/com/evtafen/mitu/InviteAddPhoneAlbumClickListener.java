/*
 * Click handler that closes the pick dialog if it exists, then calls pickPhotos(false), where the
 * take-photo listener passes true.
 */
package com.evtafen.mitu;

import android.view.View;

/**
 * 
 * 功能说明：添加邀请界面的对话框点击事件
 */
class InviteAddPhoneAlbumClickListener implements View.OnClickListener {

	final MInviteAddActivity activity;

	InviteAddPhoneAlbumClickListener(MInviteAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.pickDialog!=null)activity.pickDialog.dismiss();
		activity.pickPhotos(false);
	}

}
