/*
 * Opens the user home screen for the invite detail's chat user, passing that bean as the
 * "UserBean" extra.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.view.View;

class InviteDetailUserClickListener implements View.OnClickListener {

    private final MInviteDetailActivity activity;

    InviteDetailUserClickListener(MInviteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MUserHomeActivity.class);
        intent.putExtra("UserBean", activity.chatUser);
        activity.startActivity(intent);
    }
}
