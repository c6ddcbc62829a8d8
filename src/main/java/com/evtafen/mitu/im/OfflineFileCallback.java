/*
 * Receives download events for IMShowbigImageActivity and hands each one to the UI thread through
 * a runnable, since views may only be changed there.
 */
package com.evtafen.mitu.im;

import android.util.Log;

import com.easemob.cloud.CloudOperationCallback;

import java.io.File;

/**
 * 下载回调
 *
 */
class OfflineFileCallback implements CloudOperationCallback {
	
	final IMShowbigImageActivity activity;
	
	OfflineFileCallback(IMShowbigImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.runOnUiThread(new ImageLoadSuccessRunnable(this));
	}

	@Override
	public void onError(String msg) {
		Log.e("###", "offline file transfer error:" + msg);
		// Deletes whatever was written at localPath so no partial image stays in the image
		// directory.
		File file = new File(activity.localPath);
		if (file.exists() && file.isFile())
			file.delete();
		activity.runOnUiThread(new ImageLoadFailRunnable(this));
	}

	@Override
	public void onProgress(final int progress) {
		Log.d("ease", "Progress: " + progress);
		activity.runOnUiThread(new ProgressUpdateRunnable(this, progress));
	}
}
