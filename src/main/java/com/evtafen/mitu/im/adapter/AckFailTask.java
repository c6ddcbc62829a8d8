/*
 * Runs on the UI thread after a failed read receipt and hides the row's progress bar with
 * INVISIBLE, so its layout space stays reserved.
 */
package com.evtafen.mitu.im.adapter;

import android.view.View;

import com.evtafen.mitu.im.adapter.ChatMessageAdapter.MessageViewHolder;

class AckFailTask implements Runnable {
	final AckCallback				callback;
	private final MessageViewHolder	holder;

	AckFailTask(AckCallback callback, MessageViewHolder holder) {
		this.callback = callback;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.progressBar.setVisibility(View.INVISIBLE);
	}
}
