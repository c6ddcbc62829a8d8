/*
 * Starts task 256 on the invite detail screen when message code 16 reaches handleMessage. Every
 * other code is ignored.
 */
package com.evtafen.mitu;

import android.os.Handler;
import android.os.Message;

class InviteDetailMessageHandler extends Handler {

    private final MInviteDetailActivity activity;

    InviteDetailMessageHandler(MInviteDetailActivity activity) {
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
