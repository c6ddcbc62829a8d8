/*
 * A TimerTask that does no view work itself: each run posts a new StatusPollRunnable to the UI
 * thread, sharing the timer so that runnable can stop further runs.
 */
package com.evtafen.mitu.im.adapter;

import com.evtafen.mitu.im.adapter.ChatMessageAdapter.MessageViewHolder;
import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class StatusPollTask extends TimerTask {
	final ChatMessageAdapter		adapter;
	private final MessageViewHolder	holder;
	private final EMMessage			message;
	private final Timer				timer;

	StatusPollTask(ChatMessageAdapter adapter, MessageViewHolder holder, EMMessage message, Timer timer) {
		this.adapter = adapter;
		this.holder = holder;
		this.message = message;
		this.timer = timer;
	}

	@Override
	public void run() {
		adapter.activity.runOnUiThread(new StatusPollRunnable(this, holder, message, timer));
	}
}
