/*
 * Opens the user home screen for the pin's originator. A user bean is built from the originator
 * vid alone and passed as the "UserBean" extra.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.view.View;

import com.evtafen.mitu.beans.UserBean;

class PinDetailUserClickListener implements View.OnClickListener {

    private final MPinDetailActivity activity;

    PinDetailUserClickListener(MPinDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MUserHomeActivity.class);
        intent.putExtra("UserBean", new UserBean(activity.invite.getOriginatorVid()));
        activity.startActivity(intent);
    }
}
