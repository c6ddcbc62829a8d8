/*
 * Click listener whose only action is to dismiss the MessageDialog it was given, so any view can
 * close that dialog without doing anything else.
 */
package com.evtafen.mitu.app;

import android.view.View;

import com.evtafen.mitu.views.MessageDialog;

class DismissDialogListener implements View.OnClickListener {
    private final MessageDialog dialog;

    DismissDialogListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
