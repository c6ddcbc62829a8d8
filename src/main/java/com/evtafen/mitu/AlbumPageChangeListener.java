/*
 * Records the newly selected album page on the activity and refreshes its page indicator.
 */
package com.evtafen.mitu;

import android.support.v4.view.ViewPager;

class AlbumPageChangeListener extends ViewPager.SimpleOnPageChangeListener{
	
	final MUserAlbumBrowserActivity activity;
	
	AlbumPageChangeListener(MUserAlbumBrowserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// AlbumDeleteCallback reads activity.position when it is built, so this keeps deletes
		// aimed at the page that is showing.
		activity.position = position;
		activity.updatePageIndicator(activity.position);
	}

}
