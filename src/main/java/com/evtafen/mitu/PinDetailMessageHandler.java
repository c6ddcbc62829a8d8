/*
 * Starts task 256 on the pin detail screen for message code 16. Every other code is ignored.
 */
package com.evtafen.mitu;

import android.os.Handler;
import android.os.Message;

class PinDetailMessageHandler extends Handler {

    private final MPinDetailActivity activity;

    PinDetailMessageHandler(MPinDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 16:
                activity.newTask(256);
                break;
        }
    }
}
