/*
 * On tap, opens the IMAlertDialog screen for result with a resend prompt, a title, a cancel option
 * and the row position. The request code is chosen from the message type, so the returned result
 * carries which kind of message was tapped.
 */
package com.evtafen.mitu.im.adapter;

import android.content.Intent;
import android.view.View;

import com.evtafen.mitu.im.helper.IMAlertDialog;
import com.easemob.chat.EMMessage;

/**
 * 重新发送
 */
class ResendClickListener implements View.OnClickListener {
	final ChatMessageAdapter	adapter;
	private final int			position;
	private final EMMessage		message;

	ResendClickListener(ChatMessageAdapter adapter, int position, EMMessage message) {
		this.adapter = adapter;
		this.position = position;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, IMAlertDialog.class);
		intent.putExtra("msg", "确定重发该消息？");
		intent.putExtra("title", "重发消息");
		intent.putExtra("cancel", true);
		intent.putExtra("position", position);
		// Mapping: text 5, voice 6, image 7, location 8, file 10, video 14. Any other type opens
		// no dialog.
		if (message.getType() == EMMessage.Type.TXT) {
			adapter.activity.startActivityForResult(intent, 5);
		} else if (message.getType() == EMMessage.Type.VOICE) {
			adapter.activity.startActivityForResult(intent, 6);
		} else if (message.getType() == EMMessage.Type.IMAGE) {
			adapter.activity.startActivityForResult(intent, 7);
		} else if (message.getType() == EMMessage.Type.LOCATION) {
			adapter.activity.startActivityForResult(intent, 8);
		} else if (message.getType() == EMMessage.Type.FILE) {
			adapter.activity.startActivityForResult(intent, 10);
		} else if (message.getType() == EMMessage.Type.VIDEO) {
			adapter.activity.startActivityForResult(intent, 14);
		}
	}
}
