/*
 * Handles the server reply to a block toggle for the chat screen. On success it flips the peer's
 * block state between 1 and 0, rebuilds the menu and shows the reply's message; on failure it
 * shows the error text if there is any.
 */
package com.evtafen.mitu.im;

import android.text.TextUtils;

import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.util.ToastUtil;

class BlockCallback implements HttpHelper.Callback {
    final MChatActivity activity;

    BlockCallback(MChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String json) {
        // Only the value 1 counts as blocked here: 1 becomes 0, and any other value (0 or 2)
        // becomes 1.
        activity.chatUser.setBlockState(activity.chatUser.getBlockState() == 1 ? 0 : 1);
        // The menu is rebuilt after the state changes so that its entries match the new state.
        activity.buildMenu();
        ToastUtil.showLongToast(new ApiResult(json).getErrorMessage());
    }

    @Override
    public void onFailure(String errorMsg) {
        // An empty or null error is dropped quietly rather than shown as a blank toast.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.showLongToast(errorMsg);
        }
    }
}
