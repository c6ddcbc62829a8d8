/*
 * Animation callbacks for MUserInviteFragment: the fragment's list adapter is refreshed as the
 * animation begins, and the favorite icon is hidden once the animation ends.
 */
package com.evtafen.mitu.fragments;

import android.view.View;
import android.view.animation.Animation;

/**
 * 我的邀请/得摄影
 *
 */
class MUserInviteAnimationListener implements Animation.AnimationListener {
	
	final MUserInviteFragment fragment;
	MUserInviteAnimationListener(MUserInviteFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the icon no longer takes up layout space.
		fragment.favoriteIcon.setVisibility(View.GONE);
	}

}
