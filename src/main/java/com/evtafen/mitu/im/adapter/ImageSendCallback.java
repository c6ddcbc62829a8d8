/*
 * Relays image-upload events to the UI thread. Success hides the progress views and refreshes the
 * list, progress updates the percentage, and errors post nothing.
 */
package com.evtafen.mitu.im.adapter;

import com.evtafen.mitu.im.adapter.ChatMessageAdapter.MessageViewHolder;
import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

/**
 * 图片发送
 *
 */
class ImageSendCallback implements EMCallBack {
	final ChatMessageAdapter		adapter;
	private final EMMessage			message;
	private final MessageViewHolder	holder;

	ImageSendCallback(ChatMessageAdapter adapter, EMMessage message, MessageViewHolder holder) {
		this.adapter = adapter;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		adapter.activity.runOnUiThread(new ImageSendSuccessTask(this, message, holder));
	}

	@Override
	public void onError(int code, String error) {
	}

	@Override
	public void onProgress(int progress, String status) {
		// Progress is forwarded only for image messages; for any other message type this callback
		// does nothing on progress.
		if (message.getType() == EMMessage.Type.IMAGE) {
			adapter.activity.runOnUiThread(new ImageSendProgressTask(this, holder, progress));
		}
	}
}
