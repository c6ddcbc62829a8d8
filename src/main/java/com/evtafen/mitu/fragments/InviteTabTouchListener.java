/*
 * Asks the owning InviteFragmentTab to recompute its grid height whenever the listened view is
 * touched.
 */
package com.evtafen.mitu.fragments;

import android.view.MotionEvent;
import android.view.View;

/**
 * 邀请广场
 *
 */
class InviteTabTouchListener implements View.OnTouchListener {
	
	final InviteFragmentTab tab;
	
	InviteTabTouchListener(InviteFragmentTab tab){
		this.tab = tab;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		tab.adjustGridHeight();
		// Returning false leaves the touch unconsumed, so the view still handles it normally.
		return false;
	}

}
