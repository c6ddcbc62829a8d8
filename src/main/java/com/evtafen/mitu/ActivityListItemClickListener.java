/*
 * Opens the service detail screen for a tapped row of the activity list and passes it the service
 * id of that row's adapter item.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


class ActivityListItemClickListener implements AdapterView.OnItemClickListener {
    final MActivityListActivity activity;

    ActivityListItemClickListener(MActivityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Ids of -1 or below are ignored. Otherwise the row id, not the position i, is cast to int
        // and used as the adapter index.
        if (id > -1) {
            Intent intent = new Intent(activity.context, MServiceDetailActivity.class);
            intent.putExtra("ServiceId", activity.serviceAdapter.getItem((int) id).getServiceId());
            activity.startActivity(intent);
        }
    }
}
