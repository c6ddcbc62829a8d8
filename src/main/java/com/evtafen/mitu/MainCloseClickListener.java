/*
 * Dialog button whose click only dismisses the MessageDialog passed in, and leaves the main
 * activity unchanged.
 */
package com.evtafen.mitu;

import android.view.View;

import com.evtafen.mitu.views.MessageDialog;

class MainCloseClickListener implements View.OnClickListener
{
    final MainActivity activity;
    private final MessageDialog dialog;

    MainCloseClickListener(MainActivity activity, MessageDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
