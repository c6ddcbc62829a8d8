/*
 * Dismisses the pick dialog if there is one, then calls pickPhotos(true) on the invite form.
 * pickPhotos runs even when the dialog is null.
 */
package com.evtafen.mitu;

import android.view.View;

class InviteAddTakePhotoClickListener implements View.OnClickListener
{
    final MInviteAddActivity activity;

    InviteAddTakePhotoClickListener(MInviteAddActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if(activity.pickDialog != null)
            activity.pickDialog.dismiss();
        activity.pickPhotos(true);
    }
}
