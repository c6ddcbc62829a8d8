package com.evtafen.videoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a video (a URL or a file path) with a MediaPlayer on a TextureView, scaled to fill the view
 * and cropped to keep its proportions. The player is released when the view leaves the window.
 */
public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener,
		MediaPlayer.OnVideoSizeChangedListener {

	private MediaPlayer player;
	private Surface videoSurface;

	public ScalableVideoView(Context context) {
		this(context, null);
	}

	public ScalableVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(this);
	}

	private MediaPlayer getPlayer() {
		if (player == null) {
			player = new MediaPlayer();
			player.setOnVideoSizeChangedListener(this);
			if (videoSurface != null) {
				player.setSurface(videoSurface);
			}
		}
		return player;
	}

	/** Sets the video to play, a URL or a file path. */
	public void setUrlData(String url) throws IOException {
		getPlayer().reset();
		player.setDataSource(url);
	}

	public void prepareAsync(MediaPlayer.OnPreparedListener listener) {
		getPlayer().setOnPreparedListener(listener);
		player.prepareAsync();
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		getPlayer().setOnCompletionListener(listener);
	}

	public void setLooping(boolean looping) {
		getPlayer().setLooping(looping);
	}

	public void setVolume(float left, float right) {
		getPlayer().setVolume(left, right);
	}

	public void start() {
		getPlayer().start();
	}

	public void stop() {
		getPlayer().stop();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (width == 0 || height == 0 || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// TextureView stretches the video over the view; scale the short side back out so it fills
		// without distortion
		float sx = (float) width / getWidth(), sy = (float) height / getHeight();
		float fit = Math.min(sx, sy);
		Matrix matrix = new Matrix();
		matrix.setScale(sx / fit, sy / fit, getWidth() / 2f, getHeight() / 2f);
		setTransform(matrix);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		videoSurface = new Surface(surface);
		if (player != null) {
			player.setSurface(videoSurface);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if (player != null) {
			player.setSurface(null);
		}
		if (videoSurface != null) {
			videoSurface.release();
			videoSurface = null;
		}
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
