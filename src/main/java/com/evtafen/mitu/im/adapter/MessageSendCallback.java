/*
 * Passes both success and failure of a message send to the adapter's updateSendStatus with the
 * same message and holder, so one path settles the row in either case; progress events are
 * ignored.
 */
package com.evtafen.mitu.im.adapter;

import com.evtafen.mitu.im.adapter.ChatMessageAdapter.MessageViewHolder;
import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

/**
 * 发送消息
 *
 */
class MessageSendCallback implements EMCallBack {
	final ChatMessageAdapter		adapter;
	private final EMMessage			message;
	private final MessageViewHolder	holder;

	MessageSendCallback(ChatMessageAdapter adapter, EMMessage message, MessageViewHolder holder) {
		this.adapter = adapter;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		adapter.updateSendStatus(message, holder);
	}

	@Override
	public void onError(int code, String error) {
		adapter.updateSendStatus(message, holder);
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
