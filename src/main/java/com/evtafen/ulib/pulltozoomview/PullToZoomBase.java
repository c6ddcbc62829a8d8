/*
 * Touch handling for a pull-to-zoom container. onInterceptTouchEvent takes over a gesture once the
 * finger moves down by more than the touch slop while the subclass reports its content at the top.
 * onTouchEvent then turns the finger's distance below that start point into a negative value for
 * pullHeaderToZoom. On release the subclass springs the header back in smoothScrollToTop, and the
 * listener hears onPullZoomEnd. The subclass supplies the scrolling view and places zoomView and
 * headerView itself.
 */
package com.evtafen.ulib.pulltozoomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.evtafen.mitu.R;

/**
 * Holds a scrolling view whose header grows while it is pulled down from the top and shrinks back
 * on release. The layouts of the zoom view (behind) and the header view (over it) come from the
 * attributes zoomView and headerView.
 */
public abstract class PullToZoomBase<T extends View> extends LinearLayout {
	/**
	 * Divides the finger's travel, so a 100 px pull gives a scroll value of -50.
	 */
	private static final float FRICTION = 2.0f;

	public interface OnPullZoomListener {
		/** newScrollValue: how far the header is pulled, negative. */
		void onPullZooming(int newScrollValue);

		void onPullZoomEnd();

		void onLastItemVisible();

		void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

		void onScrollStateChanged(AbsListView view, int scrollState);
	}

	protected T rootView;
	protected View zoomView;
	protected View headerView;
	protected OnPullZoomListener onPullZoomListener;
	private final int touchSlop;
	private float initialY;
	private boolean beingDragged;
	private boolean zooming;

	public PullToZoomBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// createRootView runs inside this constructor, before the subclass's own field
		// initializers and constructor body, so it can't use the subclass's fields.
		rootView = createRootView(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomView);
		LayoutInflater inflater = LayoutInflater.from(context);
		// A value of 0 means the attribute is absent, and the matching view then stays null.
		int zoomLayout = a.getResourceId(R.styleable.PullToZoomView_zoomView, 0);
		if (zoomLayout != 0) {
			// Inflated without a parent; the subclass adds it to its own container.
			zoomView = inflater.inflate(zoomLayout, null, false);
		}
		int headerLayout = a.getResourceId(R.styleable.PullToZoomView_headerView, 0);
		if (headerLayout != 0) {
			headerView = inflater.inflate(headerLayout, null, false);
		}
		a.recycle();
		addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRootView(Context context, AttributeSet attrs);

	/** Whether the content is at its top, so that a pull down zooms. */
	protected abstract boolean isReadyForPullStart();

	protected abstract void pullHeaderToZoom(int newScrollValue);

	protected abstract void smoothScrollToTop();

	public T getPullRootView() {
		return rootView;
	}

	public View getZoomView() {
		return zoomView;
	}

	public View getHeaderView() {
		return headerView;
	}

	public void setOnPullZoomListener(OnPullZoomListener onPullZoomListener) {
		this.onPullZoomListener = onPullZoomListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// When the pull starts, initialY moves to this point so that zooming begins at 0
			// instead of jumping by the slop. Returning true then sends the rest of the gesture to
			// onTouchEvent.
			if (!beingDragged && event.getY() - initialY > touchSlop && isReadyForPullStart()) {
				initialY = event.getY();
				beingDragged = true;
			}
			break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			// Returning false on ACTION_DOWN when not at the top means this view gets no more
			// events from that gesture.
			return isReadyForPullStart();
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged && event.getY() - initialY > touchSlop && isReadyForPullStart()) {
				initialY = event.getY();
				beingDragged = true;
			}
			if (beingDragged) {
				// The value is clamped so it is never positive: a finger 40 px above the start
				// gives 0.
				int newScrollValue = Math.round(Math.min(initialY - event.getY(), 0) / FRICTION);
				pullHeaderToZoom(newScrollValue);
				zooming = true;
				if (onPullZoomListener != null) {
					onPullZoomListener.onPullZooming(newScrollValue);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			// Only a gesture that actually zoomed springs back, so onPullZoomEnd comes once per
			// pull.
			if (zooming) {
				zooming = false;
				smoothScrollToTop();
				if (onPullZoomListener != null) {
					onPullZoomListener.onPullZoomEnd();
				}
				return true;
			}
			break;
		}
		return false;
	}
}
