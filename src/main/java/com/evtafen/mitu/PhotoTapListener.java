/*
 * Closes the album browser with its result when the photo is tapped.
 */
package com.evtafen.mitu;

import android.view.View;

import com.evtafen.ui.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener{
	
	final MUserAlbumBrowserActivity.ImagePagerAdapter holder;
	
	PhotoTapListener(MUserAlbumBrowserActivity.ImagePagerAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		holder.activity.closeWithResult();
	}

}
