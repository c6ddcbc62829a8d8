/*
 * A long press opens the IMContextMenu screen for result with request code 3, passing the row
 * position and the text message type's ordinal. It returns true, which consumes the event.
 */
package com.evtafen.mitu.im.adapter;

import android.content.Intent;
import android.view.View;

import com.evtafen.mitu.im.IMContextMenu;
import com.easemob.chat.EMMessage;

/**
 * 消息的长按事件
 * 
 * 
 */
class MessageLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter	adapter;
	private final int			position;

	MessageLongClickListener(ChatMessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.activity.startActivityForResult((new Intent(adapter.activity, IMContextMenu.class)).putExtra("position", position).putExtra("type", EMMessage.Type.TXT.ordinal()),
				3);
		return true;
	}
}
