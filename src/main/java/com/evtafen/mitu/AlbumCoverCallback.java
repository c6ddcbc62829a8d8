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
	final String coverUrl;
	
	AlbumCoverCallback(MUserAlbumBrowserActivity activity){
		this.activity = activity;
		this.coverUrl = activity.getCurrentImage().getBigImgUrl();
	}

	@Override
	public void onSuccess(String response) {
		// Stores the big URL of the image that was current when the cover was requested as the
		// cached user's cover.
		UserCache.getCurrentUser().setUserAlbumCover(coverUrl);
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
