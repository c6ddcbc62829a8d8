/*
 * Sends a pay-button click to the partner adapter's handler as an empty message whose what is the
 * row's apply id parsed as an int.
 */
package com.evtafen.mitu.adapter;

import android.view.View;

import com.evtafen.mitu.beans.RelateBean;

class ApplyPayClickListener implements View.OnClickListener {
    final PinPartnerAdapter adapter;
    private final RelateBean bean;

    ApplyPayClickListener(PinPartnerAdapter adapter, RelateBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.sendEmptyMessage(Integer.parseInt(bean.getApplyId()));
    }
}
