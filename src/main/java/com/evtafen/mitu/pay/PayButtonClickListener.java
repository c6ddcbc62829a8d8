/*
 * Handles the pay button. A user who is not logged in is sent to login, missing payment info shows
 * a toast, and otherwise the view's pay flow runs with the checked method.
 */
package com.evtafen.mitu.pay;

import android.view.View;

import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.ToastUtil;

/**
 * 支付按钮OnClickListener
 */
class PayButtonClickListener implements View.OnClickListener
{
    final MPayTypeView view;

    PayButtonClickListener(MPayTypeView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        if (!UserCache.isLoggedIn())
        {
            ActivityLauncher.startLogin(view.mContext);
            return;
        }
        else if (view.mInfo == null)
        {
            ToastUtil.showLongToast("无法获取支付信息");
        }
        else
        // 支付
        {
            // The value is -1 when no method is checked, which matches no case in
            // onPayButtonClicked's switch.
            view.onPayButtonClicked(view.mRgPayType.getCheckedRadioButtonId());
        }
    }
}
