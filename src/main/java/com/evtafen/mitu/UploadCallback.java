package com.evtafen.mitu;

import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.ulib.qiniu.QiniuUploadManager;

import java.util.List;

/**
 * After the chosen pictures are uploaded, posts their keys as the picture set (task 274).
 */
class UploadCallback implements QiniuUploadManager.onQiqiuCallBack {

	final PhotoAlbums activity;

	UploadCallback(PhotoAlbums activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int completeCount, String key, double percent) {
	}

	@Override
	public void onSuccess(List<String> keys) {
		// the upload has set each chosen image's key, which buildImageKeys joins
		activity.buildImageKeys();
		activity.newTask(274);
	}

	@Override
	public void onFailure(String msg) {
		activity.endLoading();
		ToastUtil.showShortToast("图片上传失败，请稍候再试！");
	}
}
