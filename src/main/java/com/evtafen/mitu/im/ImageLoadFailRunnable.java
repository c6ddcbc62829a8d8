/*
 * Runs on the UI thread after a failed download: hides the progress bar, clears the percentage
 * text and shows the activity's default image.
 */
package com.evtafen.mitu.im;

import android.view.View;

class ImageLoadFailRunnable implements Runnable {
	
	final OfflineFileCallback callback;
	
	ImageLoadFailRunnable(OfflineFileCallback callback){
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback.activity.progressBar != null){
			callback.activity.progressBar.setVisibility(View.GONE);
			callback.activity.progressText.setText("");
		}
		
		callback.activity.photoView.setImageResource(callback.activity.defaultImage);
	}

}
