/*
 * Click handler for one image of a NineGridView: it remembers the image's index and view and
 * forwards both to the grid's itemClickListener at click time, doing nothing while none is set.
 */
package com.evtafen.mitu.views;

import android.view.View;
import android.widget.ImageView;

class NineGridClickListener implements View.OnClickListener {
    final NineGridView grid;
    private final ImageView imageView;
    private final int position;

    NineGridClickListener(NineGridView grid, int i, ImageView imageView) {
        this.grid = grid;
        position = i;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        if (grid.itemClickListener != null) {
            grid.itemClickListener.onItemClick(position, imageView);
        }
    }
}
