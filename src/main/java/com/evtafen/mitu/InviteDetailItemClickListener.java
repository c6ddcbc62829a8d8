/*
 * Tapping a row of the invite detail list shows the comment box for that row, with both flags true
 * and the row position.
 */
package com.evtafen.mitu;

import android.view.View;
import android.widget.AdapterView;

class InviteDetailItemClickListener implements AdapterView.OnItemClickListener {

    private final MInviteDetailActivity activity;

    InviteDetailItemClickListener(MInviteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.setCommentBoxVisible(true, true, position);
    }
}
