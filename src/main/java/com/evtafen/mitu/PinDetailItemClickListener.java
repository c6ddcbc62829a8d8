/*
 * Tapping a pin detail row opens the comment input for that row, with both flags true and the row
 * position.
 */
package com.evtafen.mitu;

import android.view.View;
import android.widget.AdapterView;

class PinDetailItemClickListener implements AdapterView.OnItemClickListener {

    private final MPinDetailActivity activity;

    PinDetailItemClickListener(MPinDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.toggleCommentInput(true, true, position);
    }
}
