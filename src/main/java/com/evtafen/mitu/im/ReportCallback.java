/*
 * Handles the server reply to reporting a user. The only effect is a toast: the reply's message on
 * success, or the error text on failure when it is not empty.
 */
package com.evtafen.mitu.im;

import android.text.TextUtils;

import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.util.ToastUtil;

class ReportCallback implements HttpHelper.Callback {
    final MChatActivity activity;

    ReportCallback(MChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String json) {
        // Success changes no state in the activity.
        ToastUtil.showLongToast(new ApiResult(json).getErrorMessage());
    }

    @Override
    public void onFailure(String error) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.showLongToast(error);
        }
    }

}
