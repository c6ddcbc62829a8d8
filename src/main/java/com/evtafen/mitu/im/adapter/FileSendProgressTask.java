/*
 * Runs on the UI thread and writes the upload percentage into the row's progress text, so 45
 * becomes "45%"; visibility is left unchanged.
 */
package com.evtafen.mitu.im.adapter;

import com.evtafen.mitu.im.adapter.ChatMessageAdapter.MessageViewHolder;

class FileSendProgressTask implements Runnable {
	final FileSendCallback			callback;
	private final MessageViewHolder	holder;
	private final int				progress;

	FileSendProgressTask(FileSendCallback callback, MessageViewHolder holder, int progress) {
		this.callback = callback;
		this.holder = holder;
		this.progress = progress;
	}

	@Override
	public void run() {
		holder.progressText.setText(progress + "%");
	}
}
