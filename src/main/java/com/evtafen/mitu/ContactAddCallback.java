/*
 * Handles the reply to adding a contact as a friend.
 */
package com.evtafen.mitu;

import android.text.TextUtils;

import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.util.ToastUtil;

/**
 * Handles the reply to adding a contact as a friend and updates the list.
 */
class ContactAddCallback implements HttpHelper.Callback{
    
    /**
     * The activity whose contactAdded flag, contactList and contactAdapter are updated on success.
     */
    final MUserFriendContactsActivity activity;
    
    /**
     * The row to remove, matched in contactList by equals.
     */
    private final UserBean user;
    
    ContactAddCallback(MUserFriendContactsActivity activity, UserBean user){
        this.activity = activity;
        this.user = user;
    }
    
    @Override
    public void onSuccess(String responseBody) {
        // The flag is set even if the user is no longer in the list.
        activity.contactAdded = true;
        if(activity.contactList.contains(user)){
            activity.contactList.remove(user);
        }
        ApiResult apiResult = new ApiResult(responseBody);
        ToastUtil.show(apiResult.getErrorMessage());
        // The adapter is notified after the removal, so the added contact's row disappears.
        activity.contactAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onFailure(String errorMessage) {
        // Empty error texts are silently dropped.
        if(!TextUtils.isEmpty(errorMessage)){
            ToastUtil.show(errorMessage);
        }
    }

}
