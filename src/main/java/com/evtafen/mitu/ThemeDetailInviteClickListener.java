/*
 * Opens the invite detail screen for a tapped pin record on the theme detail screen, passing that
 * record's invite id.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ThemeDetailInviteClickListener implements AdapterView.OnItemClickListener {
    final MThemeDetailActivity activity;

    ThemeDetailInviteClickListener(MThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Ids below 0 are skipped. Otherwise the row id, cast to int, indexes pinRecords.
        if (id > -1) {
            Intent intent = new Intent(activity.context, MPinDetailActivity.class);
            intent.putExtra("InviteId", activity.pinRecords.get((int) id).getInviteId());
            activity.startActivity(intent);
        }
    }
}
