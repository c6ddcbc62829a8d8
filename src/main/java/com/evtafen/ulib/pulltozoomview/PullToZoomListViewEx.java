/*
 * Puts zoomView and headerView into one FrameLayout that becomes the ListView's header row, and
 * zooms by changing that row's layout height. headerHeight holds the resting height:
 * pullHeaderToZoom sets the row to resting plus the pull, and smoothScrollToTop animates it back.
 * As the list's scroll listener, this view also moves the zoom view for parallax, reports the last
 * row coming into view and passes scroll calls on to the OnPullZoomListener.
 */
package com.evtafen.ulib.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose first row is the zoom view with the header view over it; pulled down at the top,
 * that row grows by half the pull, and springs back on release. With parallax the zoom view moves
 * at half speed as the row scrolls away.
 */
public class PullToZoomListViewEx extends PullToZoomBase<ListView> implements AbsListView.OnScrollListener {
	private final FrameLayout headerContainer;
	/**
	 * Resting height in px. It stays 0 until setHeaderLayoutParams sets it or the first pull takes
	 * the measured height.
	 */
	private int headerHeight;
	private boolean parallax = true;
	private boolean lastItemVisible;

	public PullToZoomListViewEx(Context context) {
		this(context, null);
	}

	public PullToZoomListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerContainer = new FrameLayout(context);
		if (zoomView != null) {
			headerContainer.addView(zoomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
		if (headerView != null) {
			headerContainer.addView(headerView);
		}
		rootView.addHeaderView(headerContainer);
		rootView.setOnScrollListener(this);
	}

	@Override
	protected ListView createRootView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	public void setAdapter(ListAdapter adapter) {
		rootView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		rootView.setOnItemClickListener(listener);
	}

	/** The size of the zoom row at rest. */
	public void setHeaderLayoutParams(AbsListView.LayoutParams layoutParams) {
		headerContainer.setLayoutParams(layoutParams);
		// MATCH_PARENT and WRAP_CONTENT are negative, so with either one the first pull replaces
		// this with the measured height.
		headerHeight = layoutParams.height;
	}

	public void setParallax(boolean parallax) {
		this.parallax = parallax;
	}

	@Override
	protected boolean isReadyForPullStart() {
		View first = rootView.getChildAt(0);
		// Ready when the header row is first and its top hasn't scrolled above the list; an empty
		// list also counts as ready.
		return rootView.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0);
	}

	@Override
	protected void pullHeaderToZoom(int newScrollValue) {
		if (headerHeight <= 0) {
			headerHeight = headerContainer.getHeight();
		}
		// newScrollValue is at most 0, so a resting height of 300 and a value of -50 give 350.
		setHeaderHeight(headerHeight - newScrollValue);
	}

	final void setHeaderHeight(int height) {
		ViewGroup.LayoutParams layoutParams = headerContainer.getLayoutParams();
		layoutParams.height = height;
		headerContainer.setLayoutParams(layoutParams);
	}

	@Override
	protected void smoothScrollToTop() {
		// Goes from the current height back to the resting one over 200 ms, with
		// HeightUpdateListener setting the height on each frame.
		ValueAnimator animator = ValueAnimator.ofInt(headerContainer.getHeight(), headerHeight);
		animator.setDuration(200);
		animator.addUpdateListener(new HeightUpdateListener(this));
		animator.start();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (zoomView != null) {
			int top = headerContainer.getTop();
			// As the header scrolls off, its top goes negative; shifting the zoom view down by
			// half of that (50 for a top of -100) makes it scroll at half speed. When another row
			// is first, the shift is reset to 0.
			zoomView.setTranslationY(parallax && firstVisibleItem == 0 && top < 0 ? -top / 2f : 0);
		}
		// The last row of the adapter (not the header) came into view.
		boolean visible = totalItemCount > rootView.getHeaderViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount;
		// Compared with the previous call, so onLastItemVisible fires once each time the end comes
		// into view rather than on every scroll.
		if (onPullZoomListener != null) {
			if (visible && !lastItemVisible) {
				onPullZoomListener.onLastItemVisible();
			}
			onPullZoomListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		lastItemVisible = visible;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (onPullZoomListener != null) {
			onPullZoomListener.onScrollStateChanged(view, scrollState);
		}
	}

	static class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
		final PullToZoomListViewEx view;

		HeightUpdateListener(PullToZoomListViewEx view) {
			this.view = view;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			// ofInt makes the animated value an Integer.
			view.setHeaderHeight((Integer) animation.getAnimatedValue());
		}
	}
}
