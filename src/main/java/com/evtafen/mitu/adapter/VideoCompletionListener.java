/*
 * Restores the idle layout when playback ends by hiding the placeholder and the video view and
 * showing the control view, the reverse of what the prepared listener sets.
 */
package com.evtafen.mitu.adapter;

import android.media.MediaPlayer;
import android.view.View;

import com.evtafen.videoview.ScalableVideoView;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

	private final View placeholderView;
	private final ScalableVideoView videoView;
	private final View controlView;
	final DoRenPastPagerAdapter owner;

	/**
	 * All three views are called without null checks in the callback, so they must be non-null
	 * when constructed.
	 */
	VideoCompletionListener(DoRenPastPagerAdapter owner, View placeholder, ScalableVideoView videoView, View controlView) {
		this.owner = owner;
		this.placeholderView = placeholder;
		this.videoView = videoView;
		this.controlView = controlView;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		placeholderView.setVisibility(View.GONE);
		videoView.setVisibility(View.GONE);
		controlView.setVisibility(View.VISIBLE);
	}
}
