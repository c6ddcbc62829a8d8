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
	final int position;
	
	AlbumDeleteCallback(MUserAlbumBrowserActivity activity){
		this.activity = activity;
		this.position = activity.position;
	}

	@Override
	public void onSuccess(String response) {
		ApiResult apiResult = new ApiResult(response);
		ToastUtil.show(apiResult.getErrorMessage());
		activity.deleted = true;
		// position holds the image that was current when the delete was requested. It is removed before
		// onImageRemoved runs.
		activity.imagePage.getImgList().remove(position);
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
