/*
 * Runs on the UI thread after a file is sent and removes both the progress bar and the percentage
 * text from the row's layout.
 */
package com.evtafen.mitu.im.adapter;

import android.view.View;

import com.evtafen.mitu.im.adapter.ChatMessageAdapter.MessageViewHolder;

class FileSendSuccessTask implements Runnable {
	final FileSendCallback			callback;
	private final MessageViewHolder	holder;

	FileSendSuccessTask(FileSendCallback callback, MessageViewHolder holder) {
		this.callback = callback;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.progressBar.setVisibility(View.GONE);
		holder.progressText.setVisibility(View.GONE);
	}
}
