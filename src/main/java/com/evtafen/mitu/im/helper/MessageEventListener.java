package com.evtafen.mitu.im.helper;

import com.evtafen.library.app.Logger;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;

/**
 * 全局事件监听
 */
class MessageEventListener implements EMEventListener {

	final EasemobHelper helper;

	MessageEventListener(EasemobHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		// Only new-message events are handled. The notifier is already set because init creates
		// it before registering this listener.
		if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage) {
			EMMessage data = (EMMessage) event.getData();
			Logger.debug("MHXHelper", "新消息");
			helper.notifier.handleMessage(data);
		}
	}
}
