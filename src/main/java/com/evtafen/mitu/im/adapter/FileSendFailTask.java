/*
 * Runs on the UI thread after a failed file send. It removes the progress bar and percentage,
 * shows the failure icon, and shows a long toast built from two joined string resources.
 */
package com.evtafen.mitu.im.adapter;

import android.view.View;

import com.evtafen.mitu.R;
import com.evtafen.mitu.im.adapter.ChatMessageAdapter.MessageViewHolder;
import com.evtafen.mitu.util.ToastUtil;

class FileSendFailTask implements Runnable {
	final FileSendCallback			callback;
	private final MessageViewHolder	holder;

	FileSendFailTask(FileSendCallback callback, MessageViewHolder holder) {
		this.callback = callback;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.progressBar.setVisibility(View.GONE);
		holder.progressText.setVisibility(View.GONE);
		holder.failIcon.setVisibility(View.VISIBLE);
		ToastUtil.showLongToast(callback.adapter.activity.getString(R.string.send_fail) + callback.adapter.activity.getString(R.string.connect_failuer_toast));
	}
}
