/*
 * On tap, gets a user from the message through MessageUtils and asks the chat screen to open that
 * user's home page. The adapter's activity must be an MChatActivity, or the cast throws.
 */
package com.evtafen.mitu.im.adapter;

import android.view.View;

import com.evtafen.mitu.im.MChatActivity;
import com.evtafen.mitu.im.helper.MessageUtils;
import com.easemob.chat.EMMessage;

/**
 * 打开用户个人主页
 * 
 * 
 */
class MessageClickListener implements View.OnClickListener {
	final ChatMessageAdapter	adapter;
	private final EMMessage		message;

	MessageClickListener(ChatMessageAdapter adapter, EMMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		((MChatActivity) adapter.activity).openUserHome(MessageUtils.userFromMessage(message));
	}
}
