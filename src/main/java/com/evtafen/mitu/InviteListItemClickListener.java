/*
 * On a tap on an invite row, records the row id as the detail index and opens the detail screen
 * with the theme type and that item's invite id. The screen expects a result for request code
 * 0x30, which is 48.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


class InviteListItemClickListener implements AdapterView.OnItemClickListener {

    private final MInviteListActivity activity;

    InviteListItemClickListener(MInviteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with an id below zero are skipped.
        if (id > -1) {
            // The id, not the position, picks the item, and it is stored before the item is read.
            activity.detailIndex = (int) id;
            Intent intent = new Intent(activity.context, MInviteDetailActivity.class);
            intent.putExtra("ThemeTypeBean", activity.themeType);
            intent.putExtra("InviteId", activity.adapter.getItem(activity.detailIndex).getInviteId());
            activity.startActivityForResult(intent, 0x30);
        }
    }
}
