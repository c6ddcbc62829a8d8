/*
 * Once the media player is ready, shows the placeholder and video view, hides the control view and
 * starts playback; the completion listener reverses these visibilities.
 */
package com.evtafen.mitu.adapter;

import android.media.MediaPlayer;
import android.view.View;

import com.evtafen.videoview.ScalableVideoView;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

	private final View placeholderView;
	private final ScalableVideoView videoView;
	private final View controlView;
	final DoRenPastPagerAdapter owner;

	VideoPreparedListener(DoRenPastPagerAdapter owner, View placeholder, ScalableVideoView videoView, View controlView) {
		this.owner = owner;
		this.placeholderView = placeholder;
		this.videoView = videoView;
		this.controlView = controlView;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		placeholderView.setVisibility(View.VISIBLE);
		videoView.setVisibility(View.VISIBLE);
		controlView.setVisibility(View.GONE);
		// start is called after the visibility changes, so playback begins with the video view
		// already visible.
		videoView.start();
	}
}
