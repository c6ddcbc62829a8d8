/*
 * Shows image download progress as a whole-number percentage in a text view.
 */
package com.evtafen.mitu;

import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class ImageLoadProgressListener implements ImageLoadingProgressListener{
	
	final MUserAlbumBrowserActivity.ImagePagerAdapter holder;
	
	private final TextView textView;

	ImageLoadProgressListener(MUserAlbumBrowserActivity.ImagePagerAdapter holder, TextView view) {
		this.holder = holder;
		this.textView = view;
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {
		// Skips the update when the total is unknown (0 or less), which also avoids dividing by
		// zero.
		if (total > 0) {
			double percent = current * 1.0 / total;
			// Truncates the value, for example 512 of 1024 gives 50 and 1023 of 1024 gives 99.
			int value = (int) (percent * 100);
			// Caps the value at 100 in case current exceeds total.
			if (value > 100) {
				value = 100;
			}
			textView.setText(new StringBuilder().append(value).append("%"));
		}
	}

}
