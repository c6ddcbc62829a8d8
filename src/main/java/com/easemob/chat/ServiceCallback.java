/*
 * Wraps a caller's callback so that success starts the chat manager's service, and failure runs
 * f.a().i() and stops it, before the outcome is forwarded.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.chat.core.f;

class ServiceCallback implements EMCallBack {

    private final EMCallBack callback;
    final EMChatManager chatManager;

    ServiceCallback(EMChatManager chatManager, EMCallBack callback) {
        this.chatManager = chatManager;
        this.callback = callback;
    }

    /**
     * Progress updates are dropped, not passed to the wrapped callback.
     */
    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onSuccess() {
        // The service is started before the caller is told of success.
        chatManager.doStartService();
        this.callback.onSuccess();
    }

    @Override
    public void onError(int code, String message) {
        f.a().i();
        chatManager.doStopService();
        this.callback.onError(code, message);
    }
}
