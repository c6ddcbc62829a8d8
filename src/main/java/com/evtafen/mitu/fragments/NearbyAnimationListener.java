/*
 * Listens to FragmentNearby's favorite animation, refreshes its adapter when the animation starts
 * and hides favoriteImage with GONE when it ends, so the image shows only while the animation
 * plays.
 */
package com.evtafen.mitu.fragments;

import android.view.View;
import android.view.animation.Animation;

class NearbyAnimationListener implements Animation.AnimationListener {

    NearbyAnimationListener(FragmentNearby fragmentNearby) {
        nearby = fragmentNearby;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        nearby.favoriteImage.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        nearby.adapter.notifyDataSetChanged();
    }

    final FragmentNearby nearby;
}
