/*
 * Opens the coupon list for the view's order when the coupon selector text is tapped.
 */
package com.evtafen.mitu.pay;

import android.view.View;

/**
 * 优惠券
 */
class CouponSelectClickListener implements View.OnClickListener
{
    final MPayTypeView view;

    CouponSelectClickListener(MPayTypeView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        view.openCouponList();
    }
}
