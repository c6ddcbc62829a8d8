/*
 * Opens MHotTravelActivity on any click, using FragmentTab1's context.
 */
package com.evtafen.mitu.fragments;

import android.view.View;

import com.evtafen.mitu.MHotTravelActivity;
import com.evtafen.mitu.util.ActivityLauncher;

class Tab1HotTravelClickListener implements View.OnClickListener {

	Tab1HotTravelClickListener(FragmentTab1 fragment) {
		tab = fragment;
	}

	@Override
	public void onClick(View v) {
		ActivityLauncher.startActivityPlain(tab.context,
				MHotTravelActivity.class);
	}

	final FragmentTab1 tab;
}
