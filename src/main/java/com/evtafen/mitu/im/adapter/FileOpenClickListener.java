/*
 * Opens a file message's local copy when tapped. For a received message not yet acknowledged, it
 * also sends a read receipt and marks the message acked, so later taps skip the receipt.
 */
package com.evtafen.mitu.im.adapter;

import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.FileUtils;

import java.io.File;

class FileOpenClickListener implements View.OnClickListener {
	final ChatMessageAdapter	adapter;
	private final String		filePath;
	private final EMMessage		message;

	FileOpenClickListener(ChatMessageAdapter adapter, String filePath, EMMessage message) {
		this.adapter = adapter;
		this.filePath = filePath;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		File file = new File(filePath);
		if (file != null && file.exists()) {
			// 打开文件
			FileUtils.openFile(file, adapter.activity);
		}
		// The receipt is sent even when the file is missing; on failure isAcked stays false, so
		// the next tap tries again.
		if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked) {
			try {
				EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
				message.isAcked = true;
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}

	}
}
