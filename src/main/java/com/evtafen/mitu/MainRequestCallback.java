/*
 * Shows the server message as a long toast after a main-screen request. Replies that are not ok,
 * and any failure, are dropped without feedback.
 */
package com.evtafen.mitu;

import android.text.TextUtils;

import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.util.ToastUtil;

class MainRequestCallback implements HttpHelper.Callback
{
    final MainActivity activity;

    MainRequestCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result)
    {
        final ApiResult ar = new ApiResult(result);
        if (!ar.isOk())
        {
            return;
        }
        // Only an ok reply with a non-empty message produces a toast.
        if(!TextUtils.isEmpty(ar.message)){
            ToastUtil.showLongToast(ar.message);
        }
    }

    @Override
    public void onFailure(String errorMsg)
    {
    }
}
