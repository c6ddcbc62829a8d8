/*
 * Opens the invite detail screen for a tapped invite row on the service detail screen, passing
 * that invite's id.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ServiceDetailInviteClickListener implements AdapterView.OnItemClickListener {
    final MServiceDetailActivity activity;

    ServiceDetailInviteClickListener(MServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Ids below 0 are skipped. Otherwise the row id, cast to int, indexes inviteList.
        if (id > -1) {
            Intent intent = new Intent(activity.context, MPinDetailActivity.class);
            intent.putExtra("InviteId", activity.inviteList.get((int) id).getInviteId());
            activity.startActivity(intent);
        }
    }
}
