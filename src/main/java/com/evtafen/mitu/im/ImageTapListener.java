/*
 * Closes the image viewer when the photo is tapped, with the same fade transition the back key
 * uses; the tap coordinates are ignored.
 */
package com.evtafen.mitu.im;

import android.view.View;

import com.evtafen.mitu.R;
import com.evtafen.ui.photoview.PhotoViewAttacher;

class ImageTapListener implements PhotoViewAttacher.OnPhotoTapListener {
	
	final IMShowbigImageActivity activity;
	ImageTapListener(IMShowbigImageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		activity.finish();
		activity.overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
	}
}
