/*
 * Treats each message code as the index of an invite to praise. A logged-in user gets it stored as
 * praiseIndex and task 279 started. Otherwise login opens for a result with request code 1.
 */
package com.evtafen.mitu;

import android.os.Handler;
import android.os.Message;

import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.util.ActivityLauncher;

class InviteListMessageHandler extends Handler {


    private final MInviteListActivity activity;

    InviteListMessageHandler(MInviteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (UserCache.isLoggedIn()) {
            // For example, code 4 sets praiseIndex to 4 before the task reads the screen state.
            activity.praiseIndex = msg.what;
            activity.newTask(279);
        } else {
            ActivityLauncher.startActivityForResultWithCaller(activity.context, MUserLoginActivity.class, 1);
        }
    }
}
