/*
 * Handles the reply to a collect request on the service detail screen. An OK reply reads the new
 * collected flag from the body, updates the collection state and toasts the server's message.
 */
package com.evtafen.mitu;

import android.text.TextUtils;

import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.util.ToastUtil;

class ServiceDetailCollectCallback implements HttpHelper.Callback {
    final MServiceDetailActivity activity;

    ServiceDetailCollectCallback(MServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        ApiResult ajax = new ApiResult(content);
        if (ajax.isOk()) {
            // dataChanged is set on every OK reply, even when service is null.
            activity.dataChanged = true;
            if (activity.service != null) {
                // A body without ifHaveCollected counts as not collected.
                activity.service.setIfHaveCollected(ajax.getBodyBoolean("ifHaveCollected", false));
                // 更新收藏
                activity.updateCollectionState();
            }
            // This toast shows only for OK replies. A non-OK reply is silent.
            ToastUtil.showLongToast(ajax.getErrorMessage());
        }
    }

    @Override
    public void onFailure(String error) {
        // Failures show the given error, or a fixed retry text when it is null or empty.
        ToastUtil.showLongToast(TextUtils.isEmpty(error) ? "操作失败，请稍后再试" : error);
    }
}
