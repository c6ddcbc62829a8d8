/*
 * A round button with a white oval background that holds an optional content view. The Builder
 * gives it a default size of 48 dp square, so at density 2, build() without setLayoutParams makes
 * a 96 by 96 px button.
 */
package com.evtafen.ulib.circularfloatingactionmenu;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One round item of a {@link FloatingActionMenu}, holding its content view; its layout params give
 * its size in the menu.
 */
public class SubActionButton extends FrameLayout {

	public SubActionButton(Context context, LayoutParams params, View contentView, LayoutParams contentParams) {
		super(context);
		setLayoutParams(params);
		GradientDrawable background = new GradientDrawable();
		background.setShape(GradientDrawable.OVAL);
		background.setColor(0xFFFFFFFF);
		setBackground(background);
		// With no content view set, the button stays an empty white circle.
		if (contentView != null) {
			addView(contentView, contentParams);
		}
	}

	public static class Builder {
		private final Context context;
		private LayoutParams params;
		private View contentView;
		private LayoutParams contentParams;

		public Builder(Context context) {
			this.context = context;
			// This is rounded to whole pixels: density 1.5 gives exactly 72.
			int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
			params = new LayoutParams(size, size);
		}

		public Builder setLayoutParams(LayoutParams params) {
			this.params = params;
			return this;
		}

		public Builder setContentView(View contentView, LayoutParams contentParams) {
			this.contentView = contentView;
			this.contentParams = contentParams;
			return this;
		}

		public SubActionButton build() {
			return new SubActionButton(context, params, contentView, contentParams);
		}
	}
}
