/*
 * Click handler that closes the adapter's moreDialog when the dialog exists and is showing;
 * otherwise the click does nothing.
 */
package com.evtafen.mitu.adapter;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final DoRenPagerAdapter adapter;

    DialogDismissClickListener(DoRenPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The null check covers clicks made before the dialog was ever created.
        if (adapter.moreDialog != null && adapter.moreDialog.isShowing())
        {adapter.moreDialog.dismiss();}
    }
}
