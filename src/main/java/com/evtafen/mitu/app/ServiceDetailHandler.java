/*
 * Opens the service detail screen when the page asks. A non-empty data string is taken as the
 * service id and sent to MServiceDetailActivity under the extra ServiceId. Null or empty data does
 * nothing, and the callback is never invoked.
 */
package com.evtafen.mitu.app;

import android.content.Intent;
import android.text.TextUtils;

import com.evtafen.jsbridge.CallBackFunction;
import com.evtafen.jsbridge.BridgeHandler;
import com.evtafen.mitu.MServiceDetailActivity;

class ServiceDetailHandler implements BridgeHandler {
    final BaseWebActivity activity;

    ServiceDetailHandler(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String data, CallBackFunction callback) {

        if (!TextUtils.isEmpty(data)) {
            Intent detailIntent = new Intent(activity.activity, MServiceDetailActivity.class);
            detailIntent.putExtra("ServiceId", data);
            activity.startActivity(detailIntent);
        }

    }

}
