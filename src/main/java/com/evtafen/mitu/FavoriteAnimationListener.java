package com.evtafen.mitu;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shared by both praise animations of the invite detail.
 */
class FavoriteAnimationListener implements Animation.AnimationListener {

    private final MInviteDetailActivity activity;

    FavoriteAnimationListener(MInviteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The centre icon shows only while an animation runs.
        activity.favoriteIcon.setVisibility(View.GONE);
    }
}
