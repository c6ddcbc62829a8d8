/*
 * On click, opens the map location screen for a result with request code 4, so the reply comes
 * back to the add-service screen's result handling under that code.
 */
package com.evtafen.mitu;

import android.view.View;

import com.evtafen.mitu.amap.MAmapLocationActivity;
import com.evtafen.mitu.util.ActivityLauncher;

class ServiceAddLocationClickListener implements View.OnClickListener {
    final MServiceAddActivity activity;

    ServiceAddLocationClickListener(MServiceAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActivityLauncher.startActivityForResultWithCaller(activity.context,
                MAmapLocationActivity.class,
                4);
    }
}
