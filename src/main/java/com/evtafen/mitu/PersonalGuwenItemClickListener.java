/*
 * Click listener fixed to one position, so each row needs its own instance. A tap shows the
 * advisor at that position.
 */
package com.evtafen.mitu;

import android.view.View;

class PersonalGuwenItemClickListener implements View.OnClickListener {

    private final MPersonalGuwenActivity activity;
    private final int position;

    PersonalGuwenItemClickListener(MPersonalGuwenActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        activity.showAdvisor(position);
    }
}
