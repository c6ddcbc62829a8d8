/*
 * Closes the pin list guide dialog only when it exists and is showing; otherwise the tap does
 * nothing.
 */
package com.evtafen.mitu;

import android.view.View;

class PinListDismissClickListener implements View.OnClickListener {

    private final MPinListActivity activity;

    PinListDismissClickListener(MPinListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.guideDialog != null && activity.guideDialog.isShowing()) {
            activity.guideDialog.dismiss();
        }
    }
}
