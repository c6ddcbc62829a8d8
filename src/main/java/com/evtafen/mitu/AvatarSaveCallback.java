/*
 * Handles the server reply to saving a new avatar, ending the loading state in every case.
 */
package com.evtafen.mitu;

import android.text.TextUtils;

import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.util.ToastUtil;

class AvatarSaveCallback implements HttpHelper.Callback{
	
	final AvatarUploadCallback parent;
	
	AvatarSaveCallback(AvatarUploadCallback parent){
		this.parent = parent;
	}

	@Override
	public void onSuccess(String response) {
		parent.activity.endLoading();
        ApiResult apiResult = new ApiResult(response);
        // A reply that is not ok ends loading but shows no message.
        if (apiResult.isOk()) {
		    // Shows the local avatar file that was uploaded rather than fetching the image from
		    // the server.
		    ImageLoadHelper.loadCachedImage(parent.activity.avatarView,
                    parent.activity.avatarFile.getAbsolutePath());
		    UserBean user = apiResult.getUser();
		    // The toast appears only if the reply carries a user with a non-empty icon.
		    if(user != null && !TextUtils.isEmpty(user.getUserIcon())){
		        ToastUtil.show(apiResult.getErrorMessage());
		    }
        }
	}

	@Override
	public void onFailure(String errorMessage) {
		parent.activity.endLoading();
		ToastUtil.show("修改头像失败,请稍候再试!");
	}

}
