package com.evtafen.mitu;

import android.text.TextUtils;

import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.util.ToastUtil;

/**
 * Handles the reply to deleting the current album image.
 */
class AlbumDeleteCallback implements HttpHelper.Callback{
	
	final MUserAlbumBrowserActivity activity;
	
	AlbumDeleteCallback(MUserAlbumBrowserActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		ApiResult apiResult = new ApiResult(response);
		ToastUtil.show(apiResult.getErrorMessage());
		activity.deleted = true;
		// activity.position must still point at the deleted image here. It is removed before
		// onImageRemoved runs.
		activity.imagePage.getImgList().remove(activity.position);
		activity.onImageRemoved();
	}

	@Override
	public void onFailure(String errorMessage) {
		// An empty error message shows nothing.
		if(!TextUtils.isEmpty(errorMessage)){
			ToastUtil.show(errorMessage);
		}
	}

}
