/*
 * Bridges file-upload callbacks to the UI thread by posting one task per event: success, failure,
 * or a progress percentage.
 */
package com.evtafen.mitu.im.adapter;

import com.evtafen.mitu.im.adapter.ChatMessageAdapter.MessageViewHolder;
import com.easemob.EMCallBack;

/**
 * 文件发送
 *
 */
class FileSendCallback implements EMCallBack {
	final ChatMessageAdapter		adapter;
	private final MessageViewHolder	holder;

	FileSendCallback(ChatMessageAdapter adapter, MessageViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		adapter.activity.runOnUiThread(new FileSendSuccessTask(this, holder));
	}

	@Override
	public void onError(int code, String error) {
		adapter.activity.runOnUiThread(new FileSendFailTask(this, holder));
	}

	@Override
	public void onProgress(int progress, String status) {
		// A new task is posted for every progress event, and each task carries its own copy of the
		// value.
		adapter.activity.runOnUiThread(new FileSendProgressTask(this, holder, progress));
	}
}
