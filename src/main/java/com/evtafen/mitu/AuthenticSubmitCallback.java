/*
 * Handles the reply to an authentication submit request, and ends the activity's loading state on
 * both the result path and the error path.
 */
package com.evtafen.mitu;

import com.evtafen.library.http.RequestCallback;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.util.ToastUtil;

class AuthenticSubmitCallback extends RequestCallback<Object>
{
    final MAuthenticActivity activity;

    AuthenticSubmitCallback(MAuthenticActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleResult(Object t)
    {
        super.handleResult(t);
        activity.endLoading();
        final ApiResult ar = new ApiResult(t);
        // A reply that is not ok shows the server error as a long toast and returns, so the
        // activity stays open and the cached user is not changed.
        if (!ar.isOk())
        {
            ToastUtil.showLongToast(ar.getErrorMessage());
            return;
        }
        ToastUtil.showShortToast(ar.getBodyString("msg"));
        // The cached user is set to state 4 and then saved. Result -1 is RESULT_OK for the caller.
        UserCache.getCurrentUser().setUserState(4);
        UserCache.saveUser(UserCache.getCurrentUser());
        activity.setResult(-1);
        activity.finish();
    }

    @Override
    public void handleError(Throwable t, int errorNo, String strMsg)
    {
        super.handleError(t, errorNo, strMsg);
        activity.endLoading();
        // Request errors show a fixed "submit failed" toast.
        ToastUtil.showShortToast("提交失败");
    }
}
