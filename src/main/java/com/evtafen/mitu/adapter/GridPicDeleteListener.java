/*
 * Deletes the grid image at the captured position when its clear button is tapped, by calling the
 * adapter's removeItem.
 */
package com.evtafen.mitu.adapter;

import android.view.View;

class GridPicDeleteListener implements View.OnClickListener {
    final GridPicAdapter adapter;
    private final int position;

    GridPicDeleteListener(GridPicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.removeItem(position);
    }
}
