/*
 * Runs on the UI thread each time its timer fires and mirrors the message's send progress as a
 * percentage. A success status hides the progress views; a failure status hides them, shows the
 * fail icon and a toast. Either final status cancels the timer.
 */
package com.evtafen.mitu.im.adapter;

import android.view.View;

import com.evtafen.mitu.R;
import com.evtafen.mitu.im.adapter.ChatMessageAdapter.MessageViewHolder;
import com.evtafen.mitu.util.ToastUtil;
import com.easemob.chat.EMMessage;

import java.util.Timer;

class StatusPollRunnable implements Runnable {
	final StatusPollTask		task;
	private final MessageViewHolder	holder;
	private final EMMessage		message;
	private final Timer			timer;

	StatusPollRunnable(StatusPollTask task, MessageViewHolder holder, EMMessage message, Timer timer) {
		this.task = task;
		this.holder = holder;
		this.message = message;
		this.timer = timer;
	}

	@Override
	public void run() {
		// Every run first shows the progress views, so until the status settles the row keeps
		// displaying the latest percentage, such as "30%".
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.progressText.setVisibility(View.VISIBLE);
		holder.progressText.setText(message.progress + "%");
		if (message.status == EMMessage.Status.SUCCESS) {
			holder.progressBar.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);
			timer.cancel();

		} else if (message.status == EMMessage.Status.FAIL) {
			holder.progressBar.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);
			holder.failIcon.setVisibility(View.VISIBLE);
			ToastUtil.showLongToast(task.adapter.activity.getString(R.string.send_fail) + task.adapter.activity.getString(R.string.connect_failuer_toast));
			timer.cancel();
		}
	}
}
