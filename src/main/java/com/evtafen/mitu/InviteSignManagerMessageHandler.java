package com.evtafen.mitu;

import android.os.Handler;
import android.os.Message;

class InviteSignManagerMessageHandler extends Handler {

    private final MInviteSignManagerActivity activity;

    InviteSignManagerMessageHandler(MInviteSignManagerActivity activity) {
        this.activity = activity;
    }

    /**
     * Only what 16 and 17 start tasks. Other codes and posted Runnables are dropped.
     */
    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 16:
                activity.newTask(256);
                break;
            case 17:
                activity.newTask(272);
                break;
        }
    }
}
