/*
 * Puts the tapped row's entry from activity.hotKeys into searchEdit, with the cursor after it,
 * then starts task 256.
 */
package com.evtafen.mitu;

import android.view.View;
import android.widget.AdapterView;

class QueryHotKeyClickListener implements AdapterView.OnItemClickListener {

    private final MQueryActivity activity;

    QueryHotKeyClickListener(MQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 starts nothing; any other row reads hotKeys at that same position.
        if (position != 0) {
            activity.searchEdit.setText(activity.hotKeys.get(position));
            activity.searchEdit.setSelection(activity.hotKeys.get(position).length());
            activity.newTask(256);
        }
    }
}
