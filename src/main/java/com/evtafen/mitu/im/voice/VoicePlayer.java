/*
 * Click handler for one voice message. It plays the message's local file through a MediaPlayer
 * shared by every instance, so starting one message stops any other. When a received one-to-one
 * message starts playing, a read receipt is sent once.
 */
package com.evtafen.mitu.im.voice;

import android.media.MediaPlayer;
import android.view.View;

import com.evtafen.library.app.Logger;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

/**
 * 语音消息的点击：播放这条语音；同一时间只放一条，再点正在放的那条则停止
 */
public class VoicePlayer implements View.OnClickListener, MediaPlayer.OnCompletionListener {
	public static boolean		isPlaying	= false;
	public static MediaPlayer	player		= null;
	// 正在播放的消息
	private static String		playingMsgId;

	private final EMMessage		message;

	public VoicePlayer(EMMessage message) {
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) {
			// Taken before stopPlaying clears playingMsgId. A click on the message already playing
			// only stops it.
			boolean same = message.getMsgId().equals(playingMsgId);
			stopPlaying();
			if (same) {
				return;
			}
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(((VoiceMessageBody) message.getBody()).getLocalUrl());
			player.setOnCompletionListener(this);
			// Prepares synchronously. If any step throws, the player is released and no state is
			// left saying playing.
			player.prepare();
			player.start();
			isPlaying = true;
			playingMsgId = message.getMsgId();
		} catch (Exception e) {
			Logger.printStackTrace(e);
			player.release();
			player = null;
			return;
		}
		// 单聊收到的语音，播放即发送已读回执
		if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked && message.getChatType() != EMMessage.ChatType.GroupChat) {
			try {
				EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
				// Set only when the receipt call did not throw, so a failed receipt is tried again
				// on the next play.
				message.isAcked = true;
			} catch (Exception e) {
				Logger.printStackTrace(e);
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stopPlaying();
	}

	private static void stopPlaying() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		isPlaying = false;
		playingMsgId = null;
	}
}
