/*
 * Runs on the UI thread and shows the upload percentage, so 60 shows as "60%". Rows whose layout
 * has no progress text view are skipped.
 */
package com.evtafen.mitu.im.adapter;

import com.evtafen.mitu.im.adapter.ChatMessageAdapter.MessageViewHolder;

class ImageSendProgressTask implements Runnable {
	final ImageSendCallback			callback;
	private final MessageViewHolder	holder;
	private final int				progress;

	ImageSendProgressTask(ImageSendCallback callback, MessageViewHolder holder, int progress) {
		this.callback = callback;
		this.holder = holder;
		this.progress = progress;
	}

	@Override
	public void run() {
		if (holder.progressText != null) {
			holder.progressText.setText(progress + "%");
		}
	}
}
