/*
 * Runnable that scrolls the add screen's scroll view all the way to its top when run.
 */
package com.evtafen.mitu;

import android.view.View;

class RaiseAddScrollTopRunnable implements Runnable {
    final MRaiseAddActivity activity;

    RaiseAddScrollTopRunnable(MRaiseAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(View.FOCUS_UP);
    }
}
