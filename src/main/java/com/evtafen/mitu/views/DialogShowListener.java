/*
 * Show callback for MessageDialog that switches its parentPanel to VISIBLE once the dialog window
 * is shown, so the panel appears with it.
 */
package com.evtafen.mitu.views;

import android.content.DialogInterface;
import android.view.View;

class DialogShowListener implements DialogInterface.OnShowListener {
    final MessageDialog dialog;

    DialogShowListener(MessageDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onShow(DialogInterface iDialog) {
        dialog.parentPanel.setVisibility(View.VISIBLE);
    }
}
