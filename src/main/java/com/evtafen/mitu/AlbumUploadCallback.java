/*
 * Second step of an album upload: after the file upload finishes, it sends the resulting keys to
 * the activity's upload request.
 */
package com.evtafen.mitu;

import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.ulib.qiniu.QiniuUploadManager;

import java.util.List;

class AlbumUploadCallback implements QiniuUploadManager.onQiqiuCallBack{
	
	final MUserAlbumActivity activity;
	
	AlbumUploadCallback(MUserAlbumActivity activity){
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
		// Clears the parameters so that values from an earlier request are not sent again.
		activity.uploadRequest.clearParams();
		// The keys are joined with commas into the single pictureSet parameter.
		activity.uploadRequest.addParam("pictureSet", activity.qnUploadManager.getKeySet(keys, ","));
		HttpHelper.request(activity.context, activity.uploadRequest.getUrl(), activity.uploadRequest.getParams(), new AlbumPictureSetCallback(this));
	}

	@Override
	public void onFailure(String msg) {
		// Ends loading without any message.
		activity.endLoading();
	}

}
