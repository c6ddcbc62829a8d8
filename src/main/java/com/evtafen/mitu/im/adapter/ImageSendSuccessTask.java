/*
 * Runs on the UI thread after an image send succeeds. For image messages it removes whatever
 * progress bar and text the row has, then refreshes the list for every message type.
 */
package com.evtafen.mitu.im.adapter;

import android.view.View;

import com.evtafen.mitu.im.adapter.ChatMessageAdapter.MessageViewHolder;
import com.easemob.chat.EMMessage;

class ImageSendSuccessTask implements Runnable {
	final ImageSendCallback			callback;
	private final EMMessage			message;
	private final MessageViewHolder	holder;

	ImageSendSuccessTask(ImageSendCallback callback, EMMessage message, MessageViewHolder holder) {
		this.callback = callback;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void run() {
		if (message.getType() == EMMessage.Type.IMAGE) {
			// The null checks let rows without these views pass.
			if (holder.progressBar != null) {
				holder.progressBar.setVisibility(View.GONE);
			}
			if (holder.progressText != null) {
				holder.progressText.setVisibility(View.GONE);
			}
		}
		callback.adapter.notifyDataSetChanged();
	}
}
