package com.evtafen.mitu;

import android.text.TextUtils;

import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.util.ToastUtil;

/**
 * Handles the reply to setting an album cover.
 */
class AlbumCoverCallback implements HttpHelper.Callback{
	
	final MUserAlbumBrowserActivity activity;
	
	AlbumCoverCallback(MUserAlbumBrowserActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		// Reads the image that is current when the reply arrives and stores its big URL as the
		// cached user's cover.
		UserCache.getCurrentUser().setUserAlbumCover(
				activity.getCurrentImage().getBigImgUrl());
		ApiResult apiResult = new ApiResult(response);
		ToastUtil.show(apiResult.getErrorMessage());
	}
	
	@Override
	public void onFailure(String errorMessage) {
		// An empty error message shows nothing.
		if(!TextUtils.isEmpty(errorMessage)){
			ToastUtil.show(errorMessage);
		}
	}

}
