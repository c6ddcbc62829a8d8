/*
 * Click handler that closes the pick dialog when present and then calls openImagePicker on the
 * add-service screen.
 */
package com.evtafen.mitu;

import android.view.View;

class ServiceAddDismissFetchListener implements View.OnClickListener {
    final MServiceAddActivity activity;

    ServiceAddDismissFetchListener(MServiceAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.pickDialog != null) {
            activity.pickDialog.dismiss();
        }

        activity.openImagePicker();
    }
}
