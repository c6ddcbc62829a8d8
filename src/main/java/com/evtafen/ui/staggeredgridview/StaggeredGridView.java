/*
 * Lays out every adapter item as a child, each placed under whichever column is currently
 * shortest, so the grid's height is that of its tallest column. populate rebuilds the children
 * whenever the adapter is set or reports a change. onMeasure measures each child at the column
 * width and totals the column heights. onLayout then replays the same shortest-column choice, so
 * each child lands where it was counted. Taps go through a GestureDetector that finds the child
 * under the touch point.
 */
package com.evtafen.ui.staggeredgridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.Arrays;

/**
 * Columns of items of varying height: each item goes under the shortest column. All items are laid
 * out (the grid sits in a scroll view and takes the height of its tallest column). The column
 * count is the layout's android:numColumns, 2 by default. A tap on an item reaches the
 * OnItemClickListener.
 */
public class StaggeredGridView extends AdapterView<ListAdapter> {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	private final int[] columnHeights;
	/**
	 * Registered with whichever adapter is current, so that adapter's data changes rerun populate.
	 */
	private final DataSetObserver dataObserver = new GridDataObserver();
	private final GestureDetector tapDetector;
	private ListAdapter adapter;

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without attributes there are 2 columns; a numColumns below 1 becomes 1. The array length
		// is the column count for the view's life.
		columnHeights = new int[attrs == null ? 2 : Math.max(1, attrs.getAttributeIntValue(ANDROID_NS, "numColumns", 2))];
		tapDetector = new GestureDetector(context, new ItemTapListener());
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			// Unhooked first so the old adapter can no longer trigger populate on this grid.
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// Runs even for a null adapter, which leaves the grid with no children.
		populate();
	}

	/** The height of each column's items, as last laid out. */
	public int[] getColumnHeight() {
		// This is the array onMeasure and onLayout refill, so its values change on the next pass.
		return columnHeights;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Gets every item's view from the adapter, reusing the views of the same positions. */
	private void populate() {
		// The old children are kept so that child i is offered back as the convertView for
		// position i.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = adapter.getView(i, i < old.length ? old[i] : null, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// Appends at the end without a layout request per child; the single requestLayout
			// below covers them all.
			addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
		}
		requestLayout();
		invalidate();
	}

	private int columnWidth(int width) {
		// Integer division drops the remainder: width 1000, padding 10 and 10, 3 columns gives 326
		// per column and 2 unused pixels.
		return (width - getPaddingLeft() - getPaddingRight()) / columnHeights.length;
	}

	/**
	 * Ties go to the lowest index because the test is strict: heights {100, 80, 80} give column 1.
	 */
	private int shortestColumn() {
		int shortest = 0;
		for (int i = 1; i < columnHeights.length; i++) {
			if (columnHeights[i] < columnHeights[shortest]) {
				shortest = i;
			}
		}
		return shortest;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(columnWidth(width), MeasureSpec.EXACTLY);
		Arrays.fill(columnHeights, 0);
		int tallest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int height = child.getLayoutParams().height;
			// A fixed layout height is measured exactly; negative values (match or wrap) are
			// measured unconstrained.
			child.measure(childWidthSpec, height >= 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int column = shortestColumn();
			columnHeights[column] += child.getMeasuredHeight();
			// With 2 columns and children 100, 60, 50 tall: column 0 gets 100, column 1 gets 60,
			// then 50 goes to column 1 for 110, so tallest is 110.
			tallest = Math.max(tallest, columnHeights[column]);
		}
		setMeasuredDimension(width, resolveSize(tallest + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int columnWidth = columnWidth(r - l);
		// Children keep their measured heights, and the order and tie rule match onMeasure, so
		// each child goes to the same column it was counted in.
		Arrays.fill(columnHeights, 0);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int column = shortestColumn();
			int left = getPaddingLeft() + column * columnWidth;
			int top = getPaddingTop() + columnHeights[column];
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			columnHeights[column] += child.getMeasuredHeight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first; super handles the event only when the detector does
		// not consume it.
		return tapDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	private class ItemTapListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true on down keeps the detector following the gesture, so onSingleTapUp
			// can fire.
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child.getVisibility() == VISIBLE && e.getX() >= child.getLeft() && e.getX() < child.getRight()
						&& e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
					// Child index equals adapter position because populate adds one child per
					// position, in order.
					return performItemClick(child, i, adapter.getItemId(i));
				}
			}
			return false;
		}
	}

	private class GridDataObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	}
}
