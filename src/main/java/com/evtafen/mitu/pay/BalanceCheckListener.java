/*
 * Whenever the wallet-deduction checkbox toggles, recomputes the displayed amounts by calling
 * onPayTypeChanged with the currently checked payment radio button.
 */
package com.evtafen.mitu.pay;

import android.widget.CompoundButton;

/**
 * 钱包支付抵扣
 */
class BalanceCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final MPayTypeView view;

    BalanceCheckListener(MPayTypeView view)
    {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        view.onPayTypeChanged(view.mRgPayType.getCheckedRadioButtonId());
    }
}
