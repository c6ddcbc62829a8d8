/*
 * Handles the friends-list response started by IMHelper.loadFriends and replaces the contact list
 * held statically by IMContactsFragment. Failures are ignored, so the previous contacts stay.
 */
package com.evtafen.mitu.im.helper;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.beans.pagebean.UserFriendPageBean;
import com.evtafen.mitu.im.IMContactsFragment;

class FriendsLoadCallback implements HttpHelper.Callback {
    @Override
    public void onSuccess(String response) {
        ApiResult result = new ApiResult(response);
        if (result.isOk()) {
            UserFriendPageBean userFriendPage = result.getUserFriendPage();
            // The list is replaced only when the page has at least one friend; an empty or missing
            // page keeps the old contacts instead of clearing them.
            if (userFriendPage != null && !CollectionUtils.isEmpty(userFriendPage.getFriendsList())) {
                IMContactsFragment.contactList.clear();
                IMContactsFragment.contactList.addAll(userFriendPage.getFriendsList());
            }
        }
    }

    @Override
    public void onFailure(String message) {
    }
}
