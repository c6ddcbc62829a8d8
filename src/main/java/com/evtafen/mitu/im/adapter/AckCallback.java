/*
 * Receives the result of a read-receipt request and moves the outcome to the UI thread. Either
 * outcome hides the row's progress bar, and success also refreshes the whole list.
 */
package com.evtafen.mitu.im.adapter;

import com.evtafen.mitu.im.adapter.ChatMessageAdapter.MessageViewHolder;
import com.easemob.EMCallBack;

/**
 * 消息已读回执回调
 * 
 * 
 */
class AckCallback implements EMCallBack {
	final ChatMessageAdapter		adapter;
	private final MessageViewHolder	holder;

	AckCallback(ChatMessageAdapter adapter, MessageViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		adapter.activity.runOnUiThread(new AckSuccessTask(this, holder));
	}

	/**
	 * Progress events are ignored.
	 */
	@Override
	public void onProgress(int progress, String status) {
	}

	@Override
	public void onError(int code, String error) {
		adapter.activity.runOnUiThread(new AckFailTask(this, holder));
	}
}
