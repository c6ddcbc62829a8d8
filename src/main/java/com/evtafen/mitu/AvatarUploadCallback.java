/*
 * Second step of changing the avatar: it sends the uploaded key to the icon-update URL, and
 * AvatarSaveCallback handles the reply.
 */
package com.evtafen.mitu;

import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.ulib.qiniu.QiniuUploadManager;

import java.util.List;

class AvatarUploadCallback implements QiniuUploadManager.onQiqiuCallBack{
	
	final MUserInfoActivity activity;
	
	AvatarUploadCallback(MUserInfoActivity activity){
		this.activity = activity;
	}

	/**
	 * Progress is ignored.
	 */
	@Override
	public void onProgress(int completeCount, String key, double percent) {
	}

	@Override
	public void onSuccess(List<String> keys) {
		// Clears extraParams so that only newUserIcon is sent.
		activity.extraParams.clear();
        activity.extraParams.put("newUserIcon", activity.qnUploadManager.getKeySet(keys, ","));
        HttpHelper.request(activity.context, ApiUrls.updateUserIconUrl, activity.extraParams, new AvatarSaveCallback(this));
	}

	@Override
	public void onFailure(String msg) {
		// A failed upload ends loading and shows a fixed message.
		activity.endLoading();
        ToastUtil.show("修改头像失败,请稍候再试!");
	}
}
