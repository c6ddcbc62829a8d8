package com.evtafen.ulib.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Starts {@link CropImageActivity} on an image: the part the user frames is written as a JPEG to the
 * output Uri, and the caller's onActivityResult gets REQUEST_CROP with RESULT_OK and an Intent that
 * holds the output Uri (as data and as MediaStore.EXTRA_OUTPUT).
 */
public class Crop {
	public static final int REQUEST_CROP = 6709;
	static final String EXTRA_SQUARE = "square";

	private final Intent intent = new Intent();

	public Crop(Uri source) {
		intent.setData(source);
	}

	public Crop output(Uri output) {
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		return this;
	}

	/** The frame stays square. */
	public Crop asSquare() {
		intent.putExtra(EXTRA_SQUARE, true);
		return this;
	}

	public void start(Activity activity) {
		intent.setClass(activity, CropImageActivity.class);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}
}
