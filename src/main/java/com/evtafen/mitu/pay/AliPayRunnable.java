/*
 * Runs on the thread that WxPayHelper.payWithAlipay starts. It calls Alipay's PayTask.pay with the
 * signed order string and posts the raw result string to the given handler.
 */
package com.evtafen.mitu.pay;

import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付
 */
class AliPayRunnable implements Runnable
{
    final WxPayHelper owner;
    
    private final String orderInfo;
    private final Handler handler;

    AliPayRunnable(WxPayHelper owner, String orderInfo, Handler handler)
    {
        this.owner = owner;
        
        this.orderInfo = orderInfo;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(owner.activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(orderInfo);
       
        Message msg = new Message();
        // The what value 1 is the case that PayResultHandler treats as an Alipay result.
        msg.what = 1;
        msg.obj = result;
        handler.sendMessage(msg);
    }
}
