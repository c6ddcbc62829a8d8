/*
 * Refreshes the activity list screen according to the message code. Code 21 refilters stations by
 * city, 22 redraws the type list, and 23 resets the auto adapter to its first entry. Other codes
 * change nothing.
 */
package com.evtafen.mitu;

import android.os.Handler;
import android.os.Message;

class ActivityListMessageHandler extends Handler {

    private final MActivityListActivity activity;

    ActivityListMessageHandler(MActivityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 21:
                activity.filterStationsByCity();
                break;
            case 22:
                activity.typeAdapter.notifyDataSetChanged();
                break;
            case 23:
                // Selection is reset before the redraw, so the redrawn rows already show index 0
                // as chosen.
                activity.autoAdapter.setSelectedIndex(0);
                activity.autoAdapter.notifyDataSetChanged();
                break;
        }
    }

}
