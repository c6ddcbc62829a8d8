/*
 * When playback finishes, puts the live page back to its idle look: background and video hidden,
 * cover and play button shown, and the video stopped. It sets the opposite visibilities to
 * LiveVideoPreparedListener, so the two together switch a page between cover and video.
 */
package com.evtafen.mitu.adapter;

import android.media.MediaPlayer;
import android.view.View;

import com.evtafen.videoview.ScalableVideoView;

class LiveVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    private final ScalableVideoView videoView;
    private final View bgView;
    private final View coverView;
    private final View playView;
    final DoRenPagerAdapter adapter;

    LiveVideoCompletionListener(DoRenPagerAdapter adapter, View bgView, ScalableVideoView videoView, View coverView,
            View playView) {
        this.adapter = adapter;
        this.bgView = bgView;
        this.videoView = videoView;
        this.coverView = coverView;
        this.playView = playView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        bgView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        coverView.setVisibility(View.VISIBLE);
        playView.setVisibility(View.VISIBLE);
        videoView.stop();
    }
}
