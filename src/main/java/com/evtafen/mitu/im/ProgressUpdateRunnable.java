/*
 * Shows one download progress value as a percentage on the UI thread, for example 42 becomes 42%.
 */
package com.evtafen.mitu.im;

class ProgressUpdateRunnable implements Runnable {
	
	/**
	 * Fixed at construction, since each progress event gets its own runnable.
	 */
	private final int progress;
	
	final OfflineFileCallback callback;
	ProgressUpdateRunnable(OfflineFileCallback callback, int progress){
		this.callback = callback;
		this.progress = progress;
	}

	@Override
	public void run() {
		if(callback.activity.progressText != null) {
			callback.activity.progressText.setText(progress + "%");
		}
	}
}
