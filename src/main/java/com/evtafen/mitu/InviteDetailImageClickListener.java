/*
 * On a tap in the nine-image grid, loads the invite's images into the image page and opens the
 * album browser at the tapped position.
 */
package com.evtafen.mitu;

import android.view.View;

import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.views.NineGridView;

class InviteDetailImageClickListener implements NineGridView.OnItemClickListener {

    private final MInviteDetailActivity activity;

    InviteDetailImageClickListener(MInviteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, View view) {
        // The list is reloaded on each tap, so the browser shows the invite's images as they are
        // now.
        activity.imagePage.setImgList(activity.invite.getImageList());
        ActivityLauncher.startAlbumBrowser(activity, null, activity.imagePage, position, false, -1);
    }
}
