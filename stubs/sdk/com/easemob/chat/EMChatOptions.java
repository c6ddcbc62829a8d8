// Stand-in for the Easemob IM SDK's com.easemob.chat.EMChatOptions: how chat behaves (acks, notices).
package com.easemob.chat;

/**
 * Each setter only stores its flag in a package-private field.
 */
public class EMChatOptions {

	boolean acceptInvitationAlways, requireAck, requireDeliveryAck, notificationEnable, noticeBySound, noticedByVibrate, useSpeaker;

	public void setAcceptInvitationAlways(boolean value) {
		acceptInvitationAlways = value;
	}

	public void setRequireAck(boolean value) {
		requireAck = value;
	}

	public void setRequireDeliveryAck(boolean value) {
		requireDeliveryAck = value;
	}

	public void setNotificationEnable(boolean value) {
		notificationEnable = value;
	}

	public void setNoticeBySound(boolean value) {
		noticeBySound = value;
	}

	public void setNoticedByVibrate(boolean value) {
		noticedByVibrate = value;
	}

	public void setUseSpeaker(boolean value) {
		useSpeaker = value;
	}
}
