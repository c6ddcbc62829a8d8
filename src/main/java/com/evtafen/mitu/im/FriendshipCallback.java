/*
 * Handles the server reply to a friendship toggle. On success it flips the peer's state between 2
 * and 0, rebuilds the menu and shows the reply's message; a non-empty failure text is shown as a
 * toast.
 */
package com.evtafen.mitu.im;

import android.text.TextUtils;

import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.util.ToastUtil;

class FriendshipCallback implements HttpHelper.Callback {
    final MChatActivity activity;

    FriendshipCallback(MChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String json) {
        // Only 2 maps back to 0; any other value, including the block value 1, becomes 2.
        activity.chatUser.setBlockState(activity.chatUser.getBlockState() == 2 ? 0 : 2);
        activity.buildMenu();
        ToastUtil.showLongToast(new ApiResult(json).getErrorMessage());
    }

    @Override
    public void onFailure(String json) {
        // The parameter holds the failure text, and it is shown only when it is not empty.
        if (!TextUtils.isEmpty(json)) {
            ToastUtil.showLongToast(json);
        }
    }
}
