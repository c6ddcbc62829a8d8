/*
 * Stores the password entered in the payment dialog on the view and sends the payment request;
 * cancelling does nothing.
 */
package com.evtafen.mitu.pay;

import com.evtafen.mitu.views.PayPasswordDialog;

/**
 * 支付密码输入回调
 */
class PasswordInputCallback implements PayPasswordDialog.OnPayPasswordListener
{
    final MPayTypeView view;

    PasswordInputCallback(MPayTypeView view)
    {
        this.view = view;
    }

    @Override
    public void onPasswordEntered(int requestCode, String password)
    {
        view.mPassword = password;
        // The request code serves directly as payType, and true adds the wallet-balance and
        // password parameters.
        view.requestPayment(requestCode, true);
    }

    @Override
    public void onCancelled(int requestCode)
    {
        // Ignored
    }
}
