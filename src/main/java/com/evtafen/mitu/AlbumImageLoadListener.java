/*
 * Drives the per-page loading overlay in the album browser from image-loader callbacks.
 */
package com.evtafen.mitu;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Hides the loading container on each image callback shown here, except onLoadingStarted, which
 * does nothing.
 */
class AlbumImageLoadListener implements ImageLoadingListener{
	
	/**
	 * Stored but never read by any method here.
	 */
	final MUserAlbumBrowserActivity.ImagePagerAdapter holder;

	/**
	 * The overlay that holds the loading views for one page.
	 */
	private final View container;

	/**
	 * Hidden only when loading succeeds, so it stays visible after a failure or cancel.
	 */
	private final ImageView imageView;

	AlbumImageLoadListener(MUserAlbumBrowserActivity.ImagePagerAdapter holder, View container, ImageView imageView) {
		this.holder = holder;
		this.container = container;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		container.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// On success both the overlay and this extra image view are hidden. On failure or cancel
		// only the overlay is hidden.
		container.setVisibility(View.GONE);
		imageView.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		container.setVisibility(View.GONE);
	}

}
