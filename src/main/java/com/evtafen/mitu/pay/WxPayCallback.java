/*
 * Callback that WxPayHelper.submitOrderPayment attaches to its request; it keeps its owning helper
 * and takes no action on success or failure.
 */
package com.evtafen.mitu.pay;

import com.evtafen.mitu.http.HttpHelper;

/**
 * 微信、支付宝支付结果回调
 */
class WxPayCallback implements HttpHelper.Callback
{
    final WxPayHelper owner;

    WxPayCallback(WxPayHelper owner)
    {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String result)
    {
    }

    @Override
    public void onFailure(String result)
    {

    }

}
