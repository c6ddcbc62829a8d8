/*
 * Runs on the view's thread. For what 1 it parses the Alipay result string posted by
 * AliPayRunnable: status 9000 reports a payment of type 2 to onPayListener, 8000 stays silent, and
 * any other status shows a failure toast. For what 2 it shows the message object as a check
 * result.
 */
package com.evtafen.mitu.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evtafen.mitu.util.ToastUtil;

/**
 * 支付宝支付，结果回调
 */
class PayResultHandler extends Handler
{
    final MPayTypeView payTypeView;

    PayResultHandler(MPayTypeView view)
    {
        payTypeView = view;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 1:
        {
            // PayResult extracts resultStatus from the raw string that the SDK returned.
            PayResult payResult = new PayResult((String) msg.obj);
            String resultStatus = payResult.resultStatus;

            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000"))
            {
                // 调用回调
                if (payTypeView.onPayListener != null)
                {
                    payTypeView.onPayListener.onPay(2, payTypeView.mWxPayHelper);
                }
            }
            else
            {
                // 判断resultStatus 为非“9000”则代表可能支付失败
                // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，
                // 最终交易是否成功以服务端异步通知为准（小概率状态）
                if (!TextUtils.equals(resultStatus, "8000"))
                {
                    ToastUtil.showLongToast("支付失败");
                }
            }
            
            break;
        }
        case 2:
            ToastUtil.showLongToast("检查结果为：" + msg.obj);
            break;
            
        default:
            break;
        }
    }
}
