/*
 * Closes the adapter's moreDialog on click if it exists and is showing, the same as
 * DialogDismissClickListener.
 */
package com.evtafen.mitu.adapter;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
    final DoRenPagerAdapter adapter;

    PopupDismissClickListener(DoRenPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.moreDialog != null && adapter.moreDialog.isShowing())
        {adapter.moreDialog.dismiss();}
    }
}
