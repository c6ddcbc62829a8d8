/*
 * Makes the image square by taking the width ImageView measures and using it as the height too.
 */
package com.evtafen.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A square ImageView: its height equals its width.
 */
public class WHImageView extends ImageView {

	public WHImageView(Context context) {
		super(context);
	}

	public WHImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The height ImageView measured is discarded, so the parent's height spec has no effect on
		// the result.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
