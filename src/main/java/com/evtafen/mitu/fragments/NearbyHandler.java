/*
 * Handler for FragmentNearby that turns each dispatched message into a praise of the row given by
 * msg.what when a user is logged in. Otherwise it opens MUserLoginActivity for a result with
 * request code 1.
 */
package com.evtafen.mitu.fragments;

import android.os.Handler;
import android.os.Message;

import com.evtafen.mitu.MUserLoginActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.util.ActivityLauncher;

class NearbyHandler extends Handler {

    NearbyHandler(FragmentNearby fragmentNearby) {
        nearby = fragmentNearby;
    }

    /**
     * Overriding dispatchMessage instead of handleMessage means every message, including any
     * posted Runnable callback, goes through this check and nothing else.
     */
    @Override
    public void dispatchMessage(Message msg) {
        if (UserCache.isLoggedIn()) {
            // msg.what carries the list position to praise
            nearby.selectedPosition = msg.what;
            nearby.newTask(279);
        } else {
            ActivityLauncher.startActivityForResultWithCaller(nearby.context,
                    MUserLoginActivity.class, 1);
        }
    }

    final FragmentNearby nearby;
}
