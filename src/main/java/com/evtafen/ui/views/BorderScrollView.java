package com.evtafen.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when it reaches the top or the bottom and how far it has
 * scrolled: onScroll gets the scroll offset over the contrast height (0 to 1) once a contrast
 * height is set, else the offset in pixels.
 * <p>
 * Under scroll control ({@link #setControlScroll}), the view stops scrolling itself on reaching
 * the bottom, leaving the touches to the inner view, until {@link #setScroll}(true) lets it
 * scroll again.
 */
public class BorderScrollView extends ScrollView {

	private OnBorderListener borderListener;
	private boolean controlScroll;
	private boolean scroll = true;
	private float contrastHeight;

	public interface OnBorderListener {
		void onTop();

		void onBottom();

		void onScroll(float scale);
	}

	public BorderScrollView(Context context) {
		super(context);
	}

	public BorderScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnBorderListener(OnBorderListener listener) {
		borderListener = listener;
	}

	public void setControlScroll(boolean controlScroll) {
		this.controlScroll = controlScroll;
	}

	public void setContrastHeight(float contrastHeight) {
		this.contrastHeight = contrastHeight;
	}

	public void setScroll(boolean scroll) {
		this.scroll = scroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return (!controlScroll || scroll) && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return (!controlScroll || scroll) && super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (borderListener == null) {
			return;
		}
		View content = getChildAt(0);
		if (t <= 0) {
			borderListener.onTop();
			return;
		}
		if (content != null && t + getHeight() >= content.getHeight()) {
			if (controlScroll) {
				scroll = false;
			}
			borderListener.onBottom();
		}
		borderListener.onScroll(contrastHeight > 0 ? Math.min(1f, t / contrastHeight) : t);
	}
}
