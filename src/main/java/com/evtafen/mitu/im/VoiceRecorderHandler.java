/*
 * Shows one recording-animation frame for each message it receives.
 */
package com.evtafen.mitu.im;

import android.os.Handler;
import android.os.Message;

/**
 * 帧动画消息处理器，按消息的what切换录音图标的帧。
 */
class VoiceRecorderHandler extends Handler {
    final MChatActivity activity;

    /**
     * The implicit super() binds this handler to the Looper of the thread that builds it.
     */
    VoiceRecorderHandler(MChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what is used directly as an index, so senders must keep it within recordAnimFrames'
        // range.
        activity.micImage.setImageDrawable(activity.recordAnimFrames[msg.what]);
    }
}
