/*
 * Marks a searched user as a friend once the add-friend request succeeds and redraws the list.
 */
package com.evtafen.mitu;

import android.text.TextUtils;

import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.util.ToastUtil;

class FriendAddCallback implements HttpHelper.Callback{
    
    final MUserFriendsAddActivity activity;
    
    private final UserBean user;
    
    FriendAddCallback(MUserFriendsAddActivity addActivity, UserBean user){
        this.activity = addActivity;
        this.user = user;
    }
    
    @Override
    public void onSuccess(String responseBody) {
        // The activity-level flag records that at least one friend was added.
        activity.friendAdded = true;
        // Changes the list item in place, so notifying the adapter is enough to redraw its state.
        user.setIfUserFriend(true);
        ApiResult apiResult = new ApiResult(responseBody);
        ToastUtil.show(apiResult.getErrorMessage());
        activity.adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onFailure(String errorMessage) {
        // Empty error texts are silently dropped.
        if(!TextUtils.isEmpty(errorMessage)){
            ToastUtil.show(errorMessage);
        }
    }

}
