/*
 * Refreshes the chat peer's profile from the server. On an OK reply with a user, that user
 * replaces chatUser, keeping the old chat id, and the menu is rebuilt. Failures and empty results
 * leave the current user untouched.
 */
package com.evtafen.mitu.im;

import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.beans.UserBean;

class UserInfoCallback implements HttpHelper.Callback {
    final MChatActivity activity;

    UserInfoCallback(MChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String json) {
        ApiResult result = new ApiResult(json);
        if (result.isOk()) {
            UserBean user = result.getUserBean();
            if (user != null) {
                // 沿用当前用户的聊天ID
                user.setUserChatId(activity.chatUser.getUserChatId());

                activity.chatUser = user;
                // The rebuild makes the menu reflect the new user's block and friend state.
                activity.buildMenu();
            }
        }
    }

    @Override
    public void onFailure(String json) {

    }
}
