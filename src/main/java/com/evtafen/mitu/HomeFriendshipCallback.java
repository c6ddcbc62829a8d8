/*
 * Handles the reply to a friend change on the user home page.
 */
package com.evtafen.mitu;

import android.text.TextUtils;

import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.util.ToastUtil;

/**
 * Handles the reply to adding or deleting the home page user as a friend.
 */
class HomeFriendshipCallback implements HttpHelper.Callback{
	
	final MUserHomeActivity activity;
	
	HomeFriendshipCallback(MUserHomeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		// Records that the friendship changed.
		activity.addedResult = true;
		// Toggles blockState: 2 becomes 0, and any other value becomes 2 (for example, 1 becomes
		// 2).
		activity.user.setBlockState(activity.user.getBlockState() == 2 ? 0 : 2);
		// The menu is rebuilt after the toggle, so its items follow the new state.
		activity.buildMoreMenu();
		ApiResult apiResult = new ApiResult(response);
		ToastUtil.show(apiResult.getErrorMessage());
	}

	@Override
	public void onFailure(String errorMessage) {
		if(!TextUtils.isEmpty(errorMessage)){
			ToastUtil.show(errorMessage);
		}
	}

}
