/*
 * Turns message code 16 into task 256 on the comments screen. Because dispatchMessage is
 * overridden, posted Runnables and any other code do nothing.
 */
package com.evtafen.mitu;

import android.os.Handler;
import android.os.Message;

class InviteCommentsMessageHandler extends Handler {


    private final MInviteCommentsActivity activity;

    InviteCommentsMessageHandler(MInviteCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 16:
                activity.newTask(257);
                break;
        }
    }
}
