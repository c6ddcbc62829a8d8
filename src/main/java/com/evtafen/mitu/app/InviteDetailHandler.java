/*
 * Opens the invite detail screen when the page asks. A non-empty data string is taken as the
 * invite id and sent to MInviteDetailActivity under the extra InviteId. Null or empty data does
 * nothing, and the callback is never invoked.
 */
package com.evtafen.mitu.app;

import android.content.Intent;
import android.text.TextUtils;

import com.evtafen.jsbridge.CallBackFunction;
import com.evtafen.jsbridge.BridgeHandler;
import com.evtafen.mitu.MInviteDetailActivity;

class InviteDetailHandler implements BridgeHandler {
    final BaseWebActivity activity;

    InviteDetailHandler(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String data, CallBackFunction callback) {

        if (!TextUtils.isEmpty(data)) {
            Intent detailIntent = new Intent(activity.activity, MInviteDetailActivity.class);
            detailIntent.putExtra("InviteId", data);
            activity.startActivity(detailIntent);
        }

    }

}
