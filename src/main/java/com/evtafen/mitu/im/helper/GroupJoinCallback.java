/*
 * Finishes a join-group request made by IMHelper.requestJoinGroup. It ends the loading state that
 * request started and shows the server's msg text, or the failure message, as a long toast. On
 * success it opens the chat for that group.
 */
package com.evtafen.mitu.im.helper;

import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.ToastUtil;

class GroupJoinCallback implements HttpHelper.Callback {
    private final BaseActivity activity;
    private final String groupId;

    GroupJoinCallback(BaseActivity activity, String groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    public void onSuccess(String response) {
        // The loading state is ended first on both paths, so the indicator shown by
        // requestJoinGroup always closes.
        activity.endLoading();
        ApiResult result = new ApiResult(response);
        ToastUtil.showLongToast(result.getBodyString("msg"));
        if (result.isOk()) {
            ActivityLauncher.startChat(activity,
                    2, groupId, null, 0);
        }
    }

    @Override
    public void onFailure(String message) {
        activity.endLoading();
        ToastUtil.showLongToast(message);
    }
}
