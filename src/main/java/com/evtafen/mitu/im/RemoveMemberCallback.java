/*
 * Handles the server reply to removing one group member. On an OK reply, that user is removed from
 * the screen's member list and the adapter is refreshed. The loading indicator is cleared in every
 * case.
 */
package com.evtafen.mitu.im;

import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.util.ToastUtil;

class RemoveMemberCallback implements HttpHelper.Callback {
    final MChatGroupActivity activity;
    private final UserBean user;

    RemoveMemberCallback(MChatGroupActivity activity, UserBean user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onSuccess(String json) {
        activity.endLoading();
        ApiResult result = new ApiResult(json);
        // The server's "msg" text is shown even when the reply is not OK.
        ToastUtil.showLongToast(result.getBodyString("msg"));
        if (result.isOk()) {
            // The member list is changed before notifyDataSetChanged so the grid redraws without
            // the removed user.
            activity.members.remove(user);
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(String error) {
        activity.endLoading();
        ToastUtil.showLongToast(error);
    }
}
