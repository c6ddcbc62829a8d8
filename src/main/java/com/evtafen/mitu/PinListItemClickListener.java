/*
 * Opens pin detail for the tapped invite, found by row id in inviteList. Rows with a negative id
 * are ignored.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PinListItemClickListener implements AdapterView.OnItemClickListener {

    private final MPinListActivity activity;

    PinListItemClickListener(MPinListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id > -1) {
            Intent intent = new Intent(activity.context, MPinDetailActivity.class);
            // The id is the list index, so id 3 opens the invite at inviteList.get(3).
            intent.putExtra("InviteId", activity.inviteList.get((int)id).getInviteId());
            activity.startActivity(intent);
        }
    }
}
