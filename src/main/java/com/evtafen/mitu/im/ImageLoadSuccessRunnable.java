/*
 * Runs on the UI thread after a download succeeds: decodes the file at localPath for the screen
 * size, shows and caches it, or shows the default image if decoding returns null, then hides the
 * progress display.
 */
package com.evtafen.mitu.im;

import android.util.DisplayMetrics;
import android.view.View;

import com.evtafen.mitu.im.helper.BitmapCache;
import com.easemob.util.ImageUtils;

class ImageLoadSuccessRunnable implements Runnable {
	
	final OfflineFileCallback callback;
	
	ImageLoadSuccessRunnable(OfflineFileCallback callback){
		this.callback = callback;
	}

	@Override
	public void run() {
		DisplayMetrics metrics = new DisplayMetrics();
		callback.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		// The screen's pixel width and height are passed as the target size for decoding.
		callback.activity.bitmap = ImageUtils.decodeScaleImage(callback.activity.localPath, screenWidth, screenHeight);
		if (callback.activity.bitmap == null) {
			callback.activity.photoView.setImageResource(callback.activity.defaultImage);
		} else {
			callback.activity.photoView.setImageBitmap(callback.activity.bitmap);
			// Cached under localPath, the same key initView looks up for local files.
			BitmapCache.getInstance().putBitmap(callback.activity.localPath, callback.activity.bitmap);
			// Only a successful decode sets loaded, which lets the back key report RESULT_OK.
			callback.activity.loaded = true;
		}

		if (callback.activity.progressBar != null){
			callback.activity.progressBar.setVisibility(View.GONE);
			callback.activity.progressText.setText("");
		}
	}
	
}
