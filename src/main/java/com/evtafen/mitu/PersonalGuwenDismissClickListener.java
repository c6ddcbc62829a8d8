/*
 * Cancel-style button for a message dialog on the personal guwen screen. It only closes the
 * dialog, starts no task and leaves the screen unchanged.
 */
package com.evtafen.mitu;

import android.view.View;

import com.evtafen.mitu.views.MessageDialog;

class PersonalGuwenDismissClickListener implements View.OnClickListener {

    private final MPersonalGuwenActivity activity;
    private final MessageDialog dialog;

    PersonalGuwenDismissClickListener(MPersonalGuwenActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
