/*
 * Click handler that closes the pick dialog if one is open and then opens the album.
 */
package com.evtafen.mitu;

import android.view.View;

class ServiceAddDismissEndListener implements View.OnClickListener {
    final MServiceAddActivity activity;

    ServiceAddDismissEndListener(MServiceAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.pickDialog != null) {
            activity.pickDialog.dismiss();
        }

        activity.openAlbum();
    }
}
