/*
 * Asks the chat manager to fetch the task's message again, run off the main thread.
 */
package com.evtafen.mitu.im.image;

import com.easemob.chat.EMChatManager;

/**
 * 在后台线程中重新获取消息
 */
class FetchMessageRunnable implements Runnable {
    final ChatImageLoadTask outer;

    FetchMessageRunnable(ChatImageLoadTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        EMChatManager.getInstance().asyncFetchMessage(outer.message);
    }
}
