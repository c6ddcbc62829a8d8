/*
 * Opens the full-size image viewer for a tapped image message. It passes the local file when one
 * exists, and otherwise the data needed to fetch the image remotely. It also sends a read receipt
 * for received one-to-one images not yet acknowledged.
 */
package com.evtafen.mitu.im.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evtafen.mitu.R;
import com.evtafen.mitu.im.IMShowbigImageActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;

import java.io.File;

class ImageClickListener implements View.OnClickListener {
	final ChatMessageAdapter	adapter;
	private final String		imagePath;
	private final EMMessage		message;
	private final String		remotePath;

	ImageClickListener(ChatMessageAdapter adapter, String imagePath, EMMessage message, String remoteDir) {
		this.adapter = adapter;
		this.imagePath = imagePath;
		this.message = message;
		this.remotePath = remoteDir;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, IMShowbigImageActivity.class);
		File file = new File(imagePath);
		// When the file is absent, the message body must be an ImageMessageBody; the viewer then
		// gets its secret and the remote path instead of a uri.
		if (file.exists()) {
			Uri uri = Uri.fromFile(file);
			intent.putExtra("uri", uri);
		} else {
			// The local full size pic does not exist yet.
			ImageMessageBody body = (ImageMessageBody) message.getBody();

			intent.putExtra("secret", body.getSecret());
			intent.putExtra("remotepath", remotePath);
		}
		// 非群聊的接收消息发送已读回执
		if (message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked && message.getChatType() != EMMessage.ChatType.GroupChat) {
			// Receipt failures are swallowed and isAcked stays false, so the viewer still opens
			// and a later tap tries again.
			try {
				EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
				message.isAcked = true;
			} catch (Exception e) {
			}
		}
		adapter.activity.startActivity(intent);
		adapter.activity.overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);

	}
}
