/*
 * Click handler that only closes the add screen's pick dialog. With a null dialog the click does
 * nothing.
 */
package com.evtafen.mitu;

import android.view.View;

class ServiceAddDismissListener implements View.OnClickListener {
    final MServiceAddActivity activity;

    ServiceAddDismissListener(MServiceAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.pickDialog != null) {
            activity.pickDialog.dismiss();
        }
    }
}
