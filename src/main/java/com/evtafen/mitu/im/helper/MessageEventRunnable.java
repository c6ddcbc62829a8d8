/*
 * Delivers one SDK message event to the helper's activity on the UI thread, with the event type
 * and its message. IMHelper.onEvent has already checked that the data is an EMMessage, so the cast
 * matches.
 */
package com.evtafen.mitu.im.helper;

import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;

class MessageEventRunnable implements Runnable {
    final IMHelper helper;
    private final EMNotifierEvent event;

    MessageEventRunnable(IMHelper helper, EMNotifierEvent event) {
        this.helper = helper;
        this.event = event;
    }

    @Override
    public void run() {
        helper.activity.onMessageEvent(event.getEvent(), (EMMessage) event.getData());
    }
}
