package com.evtafen.mitu;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.c.a.b.a.b_2;
import com.c.a.b.f.a_2;

/**
 * Hides the loading container on each image callback shown here, except the first overload, which
 * does nothing.
 */
class AlbumImageLoadListener implements a_2{
	
	final MUserAlbumBrowserActivity.ImagePagerAdapter holder;

	private final View container;

	private final ImageView imageView;

	AlbumImageLoadListener(MUserAlbumBrowserActivity.ImagePagerAdapter holder, View container, ImageView imageView) {
		this.holder = holder;
		this.container = container;
		this.imageView = imageView;
	}

	@Override
	public void a(String imageUri, View view) {
		
	}

	@Override
	public void a(String imageUri, View view, b_2 failReason) {
		container.setVisibility(View.GONE);
	}

	/**
	 * With a bitmap, imageView is hidden too. The other overloads hide only the container.
	 */
	@Override
	public void a(String imageUri, View view, Bitmap bitmap) {
		container.setVisibility(View.GONE);
		imageView.setVisibility(View.GONE);
	}

	@Override
	public void b(String imageUri, View view) {
		container.setVisibility(View.GONE);
	}

}
