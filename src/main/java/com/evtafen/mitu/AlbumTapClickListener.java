/*
 * Closes the album browser with its result when the bound view is clicked.
 */
package com.evtafen.mitu;

import android.view.View;

class AlbumTapClickListener implements View.OnClickListener {

	final MUserAlbumBrowserActivity.ImagePagerAdapter holder;
	
	AlbumTapClickListener(MUserAlbumBrowserActivity.ImagePagerAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.activity.closeWithResult();
	}

}
