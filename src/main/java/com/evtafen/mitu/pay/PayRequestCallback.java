/*
 * Continues a payment after the server call made by MPayTypeView.requestPayment returns, branching
 * on the payType it was built with. On success it ends loading and records the coupon amount on
 * the view's WxPayHelper. It then reports a wallet payment straight to onPayListener, starts
 * Alipay with the server's signInfo, or hands the whole response to the WeChat flow. On failure it
 * zeroes the voucher amount, ends loading and shows any server message.
 */
package com.evtafen.mitu.pay;

import android.text.TextUtils;

import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.util.ToastUtil;

/**
 * 请求微信、支付宝支付回调
 * 1.钱包支付
 * 2.支付宝支付
 * 3.微信支付
 */
class PayRequestCallback implements HttpHelper.Callback
{
    final MPayTypeView view;
    private final int callbackType;

    PayRequestCallback(MPayTypeView view, int callbackType) 
    {
        this.view = view;
        this.callbackType = callbackType;
    }

    @Override
    public void onSuccess(String result)
    {
        ((BaseActivity) view.mContext).endLoading();
        
        ApiResult apiResult = new ApiResult(result);
        if (view.mCoupon != null)
        {
            // Records the coupon amount before dispatch so onPay listeners can read it through
            // getVoucherAmount. The amount must be a whole-number string.
            view.mWxPayHelper.setVoucherAmount(Integer.parseInt(view.mCoupon.getVoucherAmount()));
        }
        
        // 钱包支付
        if (callbackType == 1)
        {
            // 调用支付的回调
            if (view.onPayListener != null)
            {
                view.onPayListener.onPay(1, view.mWxPayHelper);
            }
        }
        // 支付宝支付
        else if (callbackType == 2)
        {
            // If signInfo is empty, nothing further happens once loading has ended.
            String orderInfo = apiResult.getBodyString("signInfo");
            if (!TextUtils.isEmpty(orderInfo))
            {
                view.mWxPayHelper.payWithAlipay(orderInfo, view.mHandler);
            }
        }
        // 微信支付
        else if (callbackType == 3)
        {
            // The raw response is passed rather than apiResult, because payWithWechat parses it
            // itself.
            view.mWxPayHelper.payWithWechat(result);
        }
    }

    @Override
    public void onFailure(String result)
    {
        view.mWxPayHelper.setVoucherAmount(0);
        ((BaseActivity) view.mContext).endLoading();
        if (!TextUtils.isEmpty(result))
        {
            ToastUtil.showLongToast(result);
        }
    }
}
