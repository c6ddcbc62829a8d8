/*
 * Tapping a search history row puts that key in the search box, moves the cursor to its end and
 * starts task 256.
 */
package com.evtafen.mitu;

import android.view.View;
import android.widget.AdapterView;

class QueryHistoryClickListener implements AdapterView.OnItemClickListener {

    private final MQueryActivity activity;

    QueryHistoryClickListener(MQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.searchEdit.setText(activity.hisKeys.get(position));
        // The cursor goes after the last character, so a five-character key puts the selection at
        // 5.
        activity.searchEdit.setSelection(activity.hisKeys.get(position).length());
        activity.newTask(256);
    }
}
