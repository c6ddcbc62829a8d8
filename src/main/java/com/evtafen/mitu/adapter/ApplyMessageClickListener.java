/*
 * Sends a partner row's message-button click to the adapter's handler as an empty message whose
 * what is the value given at construction.
 */
package com.evtafen.mitu.adapter;

import android.view.View;

class ApplyMessageClickListener implements View.OnClickListener {
    final PinPartnerAdapter adapter;
    private final int position;

    ApplyMessageClickListener(PinPartnerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.sendEmptyMessage(position);
    }
}
