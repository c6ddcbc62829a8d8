/*
 * Refreshes pin list filters by message code. Code 0 redraws places and selects station 0 with
 * true, code 1 resets the order list to its first entry, and code 2 redraws types.
 */
package com.evtafen.mitu;

import android.os.Handler;
import android.os.Message;

class PinListMessageHandler extends Handler {

    private final MPinListActivity activity;

    PinListMessageHandler(MPinListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.placeAdapter.notifyDataSetChanged();
                activity.selectStation(0, true);
                break;
            case 1:
                // The index is set before the redraw so the first order option shows as chosen.
                activity.orderAdapter.setSelectedIndex(0);
                activity.orderAdapter.notifyDataSetChanged();
                break;
            case 2:
                activity.typeAdapter.notifyDataSetChanged();
                break;
        }
    }

}
