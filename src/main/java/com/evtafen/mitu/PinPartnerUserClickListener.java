/*
 * Opens the user home screen for the applicant, passing a user bean built from the applicant's
 * related user vid.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.view.View;

import com.evtafen.mitu.beans.UserBean;

class PinPartnerUserClickListener implements View.OnClickListener {

    private final MPinPartnerActivity activity;

    PinPartnerUserClickListener(MPinPartnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MUserHomeActivity.class);
        intent.putExtra("UserBean", new UserBean(activity.applicant.getRelatedUserVid()));
        activity.startActivity(intent);
    }
}
