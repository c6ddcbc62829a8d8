/*
 * Runs on the UI thread to redraw a row's send indicators from the message's current status, then
 * refreshes the whole list. Video rows always lose their percentage text first, whatever the
 * status.
 */
package com.evtafen.mitu.im.adapter;

import android.view.View;

import com.evtafen.mitu.R;
import com.evtafen.mitu.im.adapter.ChatMessageAdapter.MessageViewHolder;
import com.evtafen.mitu.util.ToastUtil;
import com.easemob.chat.EMMessage;

class MessageStatusTask implements Runnable {
	final ChatMessageAdapter	adapter;
	private final EMMessage		message;
	private final MessageViewHolder	holder;

	MessageStatusTask(ChatMessageAdapter adapter, EMMessage message, MessageViewHolder holder) {
		this.adapter = adapter;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void run() {
		if (message.getType() == EMMessage.Type.VIDEO) {
			holder.progressText.setVisibility(View.GONE);
		}

		if (message.status == EMMessage.Status.SUCCESS) {
			// File rows hide views with INVISIBLE, so their layout space stays; other types use
			// GONE, which collapses it.
			if (message.getType() == EMMessage.Type.FILE) {
				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.failIcon.setVisibility(View.INVISIBLE);
			} else {
				holder.progressBar.setVisibility(View.GONE);
				holder.failIcon.setVisibility(View.GONE);
			}

		} else if (message.status == EMMessage.Status.FAIL) {
			if (message.getType() == EMMessage.Type.FILE) {
				holder.progressBar.setVisibility(View.INVISIBLE);
			} else {
				holder.progressBar.setVisibility(View.GONE);
			}
			// On failure, every message type shows the fail icon and a long toast.
			holder.failIcon.setVisibility(View.VISIBLE);
			ToastUtil.showLongToast(adapter.activity.getString(R.string.send_fail) + adapter.activity.getString(R.string.connect_failuer_toast));
		}
		// This runs for any status, including one still in progress, which changes nothing else.
		adapter.notifyDataSetChanged();
	}
}
