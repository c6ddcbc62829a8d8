/*
 * Dialog button that closes its MessageDialog and then dials a fixed number through
 * ActivityLauncher, using the main activity's context.
 */
package com.evtafen.mitu;

import android.view.View;

import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.views.MessageDialog;

class MainCallClickListener implements View.OnClickListener
{
    final MainActivity activity;
    private final MessageDialog dialog;

    MainCallClickListener(MainActivity activity, MessageDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        ActivityLauncher.dial(activity.context, "4000000000");
    }
}
