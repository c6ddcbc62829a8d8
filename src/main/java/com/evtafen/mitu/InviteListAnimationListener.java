/*
 * Ties an animation on the invite list screen to its list. When the animation starts the adapter
 * redraws. When it ends the center image is set to GONE, so it stops taking layout space.
 */
package com.evtafen.mitu;

import android.view.View;
import android.view.animation.Animation;

class InviteListAnimationListener implements Animation.AnimationListener {

    private final MInviteListActivity activity;


    InviteListAnimationListener(MInviteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.centerImage.setVisibility(View.GONE);
    }
}
