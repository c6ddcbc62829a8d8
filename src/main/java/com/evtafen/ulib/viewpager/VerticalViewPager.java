/*
 * Keeps one ItemInfo per instantiated page, pairing the adapter's key object with its position.
 * populate limits that list to the current page and its neighbours, and onLayout places each child
 * the adapter recognises at position times the pager's height, so scrolling to curItem times
 * height shows the current page. Touch moves the content with scrollTo; on release a target page
 * is chosen from the scroll position and velocity, and scrollToItem settles there with the
 * Scroller, which computeScroll advances each frame. Adapter changes reach dataSetChanged through
 * the registered observer.
 */
package com.evtafen.ulib.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Pages stacked top to bottom, one screen high each: a vertical drag moves them, and on release
 * (or a fling) the pager settles on the nearest page. The current page and its two neighbours are
 * kept instantiated.
 */
public class VerticalViewPager extends ViewGroup {

	static class ItemInfo {
		Object object;
		int position;
	}

	/**
	 * Not kept in position order; infoForPosition and infoForChild scan it linearly.
	 */
	private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
	private final Scroller scroller;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final DataSetObserver observer = new PagerObserver();
	private PagerAdapter adapter;
	private int curItem;
	private VelocityTracker velocityTracker;
	/**
	 * downY is where the touch began and is measured against the slop; lastY is the last y already
	 * applied to the scroll.
	 */
	private float downY, lastY;
	private boolean dragging;

	public VerticalViewPager(Context context) {
		this(context, null);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
	}

	public void setAdapter(PagerAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
			// Old pages are destroyed through the old adapter before it is replaced, so the new
			// adapter never sees them.
			for (ItemInfo ii : items) {
				this.adapter.destroyItem(this, ii.position, ii.object);
			}
			items.clear();
		}
		this.adapter = adapter;
		curItem = 0;
		scroller.abortAnimation();
		scrollTo(0, 0);
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
			populate();
		}
	}

	public int getCurrentItem() {
		return curItem;
	}

	public void setCurrentItem(int item) {
		scrollToItem(item, false);
	}

	private void scrollToItem(int item, boolean smooth) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// Clamps to the valid range: with 5 pages, 7 becomes 4 and -2 becomes 0.
		curItem = Math.max(0, Math.min(item, adapter.getCount() - 1));
		populate();
		int y = curItem * getHeight();
		scroller.abortAnimation();
		if (smooth) {
			scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 300);
			postInvalidateOnAnimation();
		} else {
			scrollTo(0, y);
		}
	}

	/** Instantiates the pages next to the current one and destroys the others. */
	void populate() {
		int count = adapter.getCount();
		// With no pages this gives 0; every item then fails position < count and is destroyed, and
		// the creation loop runs from 0 to -1, adding nothing.
		curItem = Math.max(0, Math.min(curItem, count - 1));
		// Walks backwards so removing an entry does not skip the one after it.
		for (int i = items.size() - 1; i >= 0; i--) {
			ItemInfo ii = items.get(i);
			if (Math.abs(ii.position - curItem) > 1 || ii.position >= count) {
				items.remove(i);
				adapter.destroyItem(this, ii.position, ii.object);
			}
		}
		// Covers the current page and its neighbours within range: current 0 of 3 pages gives 0
		// and 1.
		for (int pos = Math.max(0, curItem - 1); pos <= Math.min(count - 1, curItem + 1); pos++) {
			if (infoForPosition(pos) == null) {
				ItemInfo ii = new ItemInfo();
				ii.position = pos;
				ii.object = adapter.instantiateItem(this, pos);
				items.add(ii);
			}
		}
		requestLayout();
	}

	void dataSetChanged() {
		for (int i = items.size() - 1; i >= 0; i--) {
			ItemInfo ii = items.get(i);
			// POSITION_UNCHANGED is -1, which fails both tests, so the page keeps its old
			// position.
			int newPos = adapter.getItemPosition(ii.object);
			if (newPos == PagerAdapter.POSITION_NONE) {
				items.remove(i);
				adapter.destroyItem(this, ii.position, ii.object);
			} else if (newPos >= 0) {
				ii.position = newPos;
			}
		}
		populate();
		// Jumps without animation, because positions may have moved under the current scroll.
		scrollTo(0, curItem * getHeight());
	}

	private ItemInfo infoForPosition(int position) {
		for (ItemInfo ii : items) {
			if (ii.position == position) {
				return ii;
			}
		}
		return null;
	}

	private ItemInfo infoForChild(View child) {
		for (ItemInfo ii : items) {
			if (adapter.isViewFromObject(child, ii.object)) {
				return ii;
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ItemInfo ii = infoForChild(child);
			if (ii != null) {
				// Page p spans p times height to the next multiple: with a height of 800, page 2
				// spans 1600 to 2400. Children with no matching item are not laid out.
				child.layout(0, ii.position * height, r - l, (ii.position + 1) * height);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		scroller.abortAnimation();
		// Page tops depend on the height, so after a resize the scroll is reset to keep the
		// current page in view.
		scrollTo(0, curItem * h);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			// A touch during a running settle counts as a drag at once, so the gesture is taken
			// from the children.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - downY) > touchSlop) {
				dragging = true;
				lastY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// Returning true takes the rest of the gesture from the children and sends it to
		// onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float y = ev.getY();
		int height = getHeight();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.abortAnimation();
			downY = lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(y - downY) > touchSlop) {
				dragging = true;
				lastY = y;
			}
			if (dragging) {
				// Only as far as the neighbours, which are the pages laid out.
				int top = Math.max(0, curItem - 1) * height;
				int bottom = Math.min(adapter.getCount() - 1, curItem + 1) * height;
				// A finger moving down (y above lastY) lowers scrollY and shows earlier pages.
				int scrollY = (int) (getScrollY() + lastY - y);
				scrollTo(0, Math.max(top, Math.min(scrollY, bottom)));
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The height check avoids dividing by zero before layout.
			if (dragging && height > 0) {
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getYVelocity();
				float pos = getScrollY() / (float) height;
				int target;
				// A negative velocity means the finger moves up, toward later pages. With a height
				// of 800 and a scrollY of 1000, pos is 1.25: a fling up gives 2, a fling down
				// gives 1, and a slow release rounds to 1.
				if (velocity < -minFlingVelocity) {
					target = (int) Math.floor(pos) + 1;
				} else if (velocity > minFlingVelocity) {
					target = (int) Math.floor(pos);
				} else {
					target = Math.round(pos);
				}
				scrollToItem(target, true);
			}
			dragging = false;
			// The tracker lives for a single gesture; the next event obtains a new one.
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	private class PagerObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			dataSetChanged();
		}
	}
}
