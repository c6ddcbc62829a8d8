/*
 * Forwards each change of the checked payment radio button to onPayTypeChanged, so the amount rows
 * follow the selection.
 */
package com.evtafen.mitu.pay;

import android.widget.RadioGroup;

/**
 * 支付类型选择监听
 */
class PayTypeCheckListener implements RadioGroup.OnCheckedChangeListener
{
    final MPayTypeView view;

    PayTypeCheckListener(MPayTypeView view)
    {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        view.onPayTypeChanged(checkedId);
    }
}
