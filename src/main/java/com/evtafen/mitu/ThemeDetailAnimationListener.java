package com.evtafen.mitu;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shared by both follow animations of the theme detail.
 */
class ThemeDetailAnimationListener implements Animation.AnimationListener {

    private final MThemeDetailActivity activity;

    ThemeDetailAnimationListener(MThemeDetailActivity activity) {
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
        activity.favoriteCenterIcon.setVisibility(View.GONE);
    }
}
