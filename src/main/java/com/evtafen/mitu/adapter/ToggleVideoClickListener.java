/*
 * Click listener that passes its four stored views of one page to the adapter's prepareVideo.
 */
package com.evtafen.mitu.adapter;

import android.view.View;

import com.evtafen.videoview.ScalableVideoView;

/**
 * The views are fixed at construction, so each page needs its own instance of this listener.
 */
class ToggleVideoClickListener implements View.OnClickListener {
    private final ScalableVideoView videoView;
    private final View bgView;
    private final View coverView;
    private final View playView;
    final DoRenPagerAdapter adapter;

    ToggleVideoClickListener(DoRenPagerAdapter adapter, ScalableVideoView videoView, View bgView, View coverView,
            View playView) {
        this.adapter = adapter;
        this.videoView = videoView;
        this.bgView = bgView;
        this.coverView = coverView;
        this.playView = playView;
    }

    @Override
    public void onClick(View v) {
        adapter.prepareVideo(videoView, bgView, coverView, playView);
    }
}
