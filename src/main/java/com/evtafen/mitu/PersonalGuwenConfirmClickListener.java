/*
 * Confirm button of a message dialog on the personal guwen screen. It closes the dialog and then
 * starts task 258, so the dialog is gone before the task begins.
 */
package com.evtafen.mitu;

import android.view.View;

import com.evtafen.mitu.views.MessageDialog;

class PersonalGuwenConfirmClickListener implements View.OnClickListener {

    private final MPersonalGuwenActivity activity;
    private final MessageDialog dialog;

    PersonalGuwenConfirmClickListener(MPersonalGuwenActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.newTask(258);
    }
}
