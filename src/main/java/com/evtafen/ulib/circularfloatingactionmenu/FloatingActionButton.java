/*
 * Builds a round clickable button and adds it straight to the activity's content frame from its
 * constructor, so each build() puts one more button on screen. The Builder fixes its size and
 * place; the background and an optional inner view come from the caller.
 */
package com.evtafen.ulib.circularfloatingactionmenu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A round button that floats over the activity's content, at the middle of its right edge: build()
 * adds it there. A {@link FloatingActionMenu} attached to it opens on a click.
 */
public class FloatingActionButton extends FrameLayout {

	public FloatingActionButton(Context context, LayoutParams params, int backgroundResource, View contentView,
			LayoutParams contentParams) {
		super(context);
		setClickable(true);
		setBackgroundResource(backgroundResource);
		if (contentView != null) {
			addView(contentView, contentParams);
		}
		// context must be an Activity, or this cast fails.
		ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
		content.addView(this, params);
	}

	public static class Builder {
		private final Context context;
		private final LayoutParams params;
		private int backgroundResource;
		private View contentView;
		private LayoutParams contentParams;

		public Builder(Context context) {
			this.context = context;
			// 56 density-independent pixels; at density 2 that is 112 pixels, with a margin of 28
			// pixels.
			int size = Math.round(56 * context.getResources().getDisplayMetrics().density);
			int margin = size / 4;
			params = new LayoutParams(size, size, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			params.setMargins(margin, margin, margin, margin);
		}

		public Builder setBackgroundDrawable(int drawableResource) {
			backgroundResource = drawableResource;
			return this;
		}

		public Builder setContentView(View contentView, LayoutParams contentParams) {
			this.contentView = contentView;
			this.contentParams = contentParams;
			return this;
		}

		public FloatingActionButton build() {
			return new FloatingActionButton(context, params, backgroundResource, contentView, contentParams);
		}
	}
}
