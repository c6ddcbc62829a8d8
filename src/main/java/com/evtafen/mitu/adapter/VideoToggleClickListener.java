/*
 * Click handler that passes its video, cover and player views to the owning adapter's
 * prepareVideo, keeping all playback setup in the adapter.
 */
package com.evtafen.mitu.adapter;

import android.view.View;

import com.evtafen.videoview.ScalableVideoView;

class VideoToggleClickListener implements View.OnClickListener {

	private final ScalableVideoView videoView;
	private final View coverView;
	private final View playerView;
	final DoRenPastPagerAdapter owner;

	VideoToggleClickListener(DoRenPastPagerAdapter owner, ScalableVideoView videoView, View coverView, View playerView) {
		this.owner = owner;
		this.videoView = videoView;
		this.coverView = coverView;
		this.playerView = playerView;
	}

	@Override
	public void onClick(View v) {
		owner.prepareVideo(videoView, coverView, playerView);
	}
}
