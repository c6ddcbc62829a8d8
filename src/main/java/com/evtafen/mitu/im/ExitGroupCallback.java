/*
 * Handles the server reply to leaving a group. The loading indicator is cleared on both success
 * and failure. When the reply is OK, the local group conversation is deleted and the screen
 * finishes with RESULT_OK so its caller can react.
 */
package com.evtafen.mitu.im;

import android.app.Activity;

import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.util.ToastUtil;
import com.easemob.chat.EMChatManager;

class ExitGroupCallback implements HttpHelper.Callback {
    final MChatGroupActivity activity;

    ExitGroupCallback(MChatGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String json) {
        // The indicator is cleared before parsing, so it also goes away when the reply is not OK.
        activity.endLoading();

        ApiResult result = new ApiResult(json);
        // The "msg" body text is shown whether or not the result is OK.
        ToastUtil.showLongToast(result.getBodyString("msg"));
        if (result.isOk()) {
            // 删除该群的会话
            EMChatManager.getInstance().deleteConversation(activity.groupId, true);

            // The result is set before finish() so that it reaches the activity that started this
            // screen.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onFailure(String error) {
        activity.endLoading();
        ToastUtil.showLongToast(error);
    }
}
