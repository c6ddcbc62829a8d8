/*
 * On click, shows the bean's full description in the adapter's shared more-text dialog, using the
 * adapter's context.
 */
package com.evtafen.mitu.adapter;

import android.view.View;

import com.evtafen.mitu.beans.DoRenBean;

class ShowDescriptionClickListener implements View.OnClickListener {
    private final DoRenBean doren;
    final DoRenPastPagerAdapter adapter;

    ShowDescriptionClickListener(DoRenPastPagerAdapter adapter, DoRenBean doren) {
        this.adapter = adapter;
        this.doren = doren;
    }

    @Override
    public void onClick(View v) {
        // The description is read at click time, so the dialog shows whatever the bean holds at
        // that moment.
        adapter.showMoreText(adapter.context,doren.getDescription());
    }
}
