/*
 * On the invite-add screen, closes the pick dialog if there is one and then opens the album.
 */
package com.evtafen.mitu;

import android.view.View;

class InviteAddMyAlbumClickListener implements View.OnClickListener {

    private final MInviteAddActivity activity;

    InviteAddMyAlbumClickListener(MInviteAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The pick dialog may never have been created, so it is checked before dismissing.
        if (activity.pickDialog != null) {
            activity.pickDialog.dismiss();
        }
        activity.openAlbum();
    }
}
