/*
 * Dismisses the given MessageDialog on click, but only while its cancelable flag is true;
 * otherwise the click does nothing.
 */
package com.evtafen.mitu.views;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final MessageDialog dialog;

    DialogDismissClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        if (dialog.cancelable) {
            dialog.dismiss();
        }
    }
}
