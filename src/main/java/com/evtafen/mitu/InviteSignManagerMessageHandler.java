/*
 * Maps the sign-manager screen's refresh and confirm messages to tasks 256 and 272, starting at
 * most one task per message.
 */
package com.evtafen.mitu;

import android.os.Handler;
import android.os.Message;

class InviteSignManagerMessageHandler extends Handler {

    private final MInviteSignManagerActivity activity;

    InviteSignManagerMessageHandler(MInviteSignManagerActivity activity) {
        this.activity = activity;
    }

    /**
     * Only MSG_REFRESH and MSG_CONFIRM start tasks. Other codes and posted Runnables are dropped.
     */
    @Override
    public void dispatchMessage(Message msg) {
        // The cases use the screen's own constants, so renumbering them there changes which task
        // each message starts.
        switch (msg.what) {
            case MInviteSignManagerActivity.MSG_REFRESH:
                activity.newTask(256);
                break;
            case MInviteSignManagerActivity.MSG_CONFIRM:
                activity.newTask(272);
                break;
        }
    }
}
