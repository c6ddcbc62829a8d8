/*
 * Forwards the chosen pay type and pay helper from the pay-type view straight to the order pay
 * screen's onPaid.
 */
package com.evtafen.mitu;

import com.evtafen.mitu.pay.MPayTypeView;
import com.evtafen.mitu.pay.WxPayHelper;

class OrderPayTypeListener implements MPayTypeView.OnPayListener {

    private final MOrderPayActivity activity;

    OrderPayTypeListener(MOrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPay(int type, WxPayHelper helper) {
        activity.onPaid(type, helper);
    }
}
