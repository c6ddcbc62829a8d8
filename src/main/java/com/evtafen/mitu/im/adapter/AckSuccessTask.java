/*
 * Runs on the UI thread after a read receipt succeeds: hides the row's progress bar, keeping its
 * space, then asks the adapter to redraw every row.
 */
package com.evtafen.mitu.im.adapter;

import android.view.View;

import com.evtafen.mitu.im.adapter.ChatMessageAdapter.MessageViewHolder;

class AckSuccessTask implements Runnable {
	final AckCallback				callback;
	private final MessageViewHolder	holder;

	AckSuccessTask(AckCallback callback, MessageViewHolder holder) {
		this.callback = callback;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.progressBar.setVisibility(View.INVISIBLE);
		callback.adapter.notifyDataSetChanged();
	}
}
