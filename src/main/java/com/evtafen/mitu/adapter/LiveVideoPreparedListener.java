/*
 * Once the player is ready, switches the live page from cover to video: background and video
 * shown, cover and play button hidden, then playback starts. Starting only in this callback means
 * start is never called before asynchronous preparation has finished.
 */
package com.evtafen.mitu.adapter;

import android.media.MediaPlayer;
import android.view.View;

import com.evtafen.videoview.ScalableVideoView;

class LiveVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    private final ScalableVideoView videoView;
    private final View bgView;
    private final View coverView;
    private final View playView;
    final DoRenPagerAdapter adapter;

    LiveVideoPreparedListener(DoRenPagerAdapter adapter, View bgView, ScalableVideoView videoView, View coverView,
            View playView) {
        this.adapter = adapter;
        this.bgView = bgView;
        this.videoView = videoView;
        this.coverView = coverView;
        this.playView = playView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        bgView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        coverView.setVisibility(View.GONE);
        playView.setVisibility(View.GONE);
        videoView.start();
    }
}
