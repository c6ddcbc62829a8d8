/*
 * Closes the invite form's pick dialog when clicked. If the dialog is null, the click does
 * nothing.
 */
package com.evtafen.mitu;

import android.view.View;

class InviteAddCloseClickListener implements View.OnClickListener
{
    final MInviteAddActivity activity;

    InviteAddCloseClickListener(MInviteAddActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if(activity.pickDialog != null)
            activity.pickDialog.dismiss();
    }
}
