/*
 * On tap, hands the message and the adapter's activity to IMHelper.openMessageTarget; the listener
 * keeps no other state.
 */
package com.evtafen.mitu.im.adapter;

import android.view.View;

import com.evtafen.mitu.im.helper.IMHelper;
import com.easemob.chat.EMMessage;

class MessageActionClickListener implements View.OnClickListener {
	final ChatMessageAdapter	adapter;
	private final EMMessage		message;

	MessageActionClickListener(ChatMessageAdapter adapter, EMMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		IMHelper.openMessageTarget(adapter.activity, message);
	}
}
