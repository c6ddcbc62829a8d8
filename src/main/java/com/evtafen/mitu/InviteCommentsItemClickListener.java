/*
 * Handles taps on comment rows. A logged-in user gets the comment input shown, focused and tagged
 * with the row id, with the keyboard opened. Anyone else is sent to login.
 */
package com.evtafen.mitu;

import android.view.View;
import android.widget.AdapterView;

import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.CommonUtils;

class InviteCommentsItemClickListener implements AdapterView.OnItemClickListener {

    private final MInviteCommentsActivity activity;

    InviteCommentsItemClickListener(MInviteCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose id is -1 or lower are ignored, whatever their position.
        if (id > -1) {
            if (UserCache.isLoggedIn()) {
                activity.awaitingKeyboard = true;
                activity.commentLayout.setVisibility(View.VISIBLE);
                activity.commentEdit.requestFocus();
                // The row id is kept as text on the input's tag, so id 7 becomes the tag "7".
                activity.commentEdit.setTag(String.valueOf((int) id));
                CommonUtils.toggleKeyboard(activity, true);
            } else {
                ActivityLauncher.startLogin(activity.context);
            }
        }
    }
}
