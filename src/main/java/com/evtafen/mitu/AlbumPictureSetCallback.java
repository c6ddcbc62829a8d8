/*
 * Handles the server reply after uploaded album picture keys are registered.
 */
package com.evtafen.mitu;

import android.text.TextUtils;

import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.util.ToastUtil;

class AlbumPictureSetCallback implements HttpHelper.Callback{
	
	final AlbumUploadCallback parent;
	
	AlbumPictureSetCallback(AlbumUploadCallback parent){
		this.parent = parent;
	}

	@Override
	public void onSuccess(String response) {
		ApiResult apiResult = new ApiResult(response);
		// Success shows the body's "msg" field and restarts task 256.
		ToastUtil.show(apiResult.getBodyString("msg"));
		parent.activity.newTask(256);
	}
    
	@Override
	public void onFailure(String errorMessage) {
		parent.activity.endLoading();
		// Loading is ended here only on failure. An empty error text falls back to a fixed
		// message.
		ToastUtil.show(TextUtils.isEmpty(errorMessage) ? "图片上传失败，请稍候再试！" : errorMessage);
	}

}
