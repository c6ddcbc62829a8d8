/*
 * Dismiss listener for a home-page dialog that does nothing when the dialog closes.
 */
package com.evtafen.mitu;

import android.content.DialogInterface;

class HomeDismissListener implements DialogInterface.OnDismissListener
{
    final MHomePageActivity activity;

    HomeDismissListener(MHomePageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
    }
}
