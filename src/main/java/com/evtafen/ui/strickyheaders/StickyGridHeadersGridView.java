package com.evtafen.ui.strickyheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView that shows the items of a {@link StickyGridHeadersSimpleAdapter} in rows under their
 * section headers. While headers are sticky (the default), the header of the section at the top
 * stays pinned there until the next section's header pushes it up. Item clicks report the
 * adapter's own positions.
 */
public class StickyGridHeadersGridView extends GridView {

	private HeadersGridAdapter headersAdapter;
	private boolean areHeadersSticky = true;
	private onStickyScrollTopListener scrollTopListener;
	private View stickyHeader;

	/** Told when the grid is scrolled back to its top. */
	public interface onStickyScrollTopListener {
		void onScrollTop();
	}

	public StickyGridHeadersGridView(Context context) {
		super(context);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAreHeadersSticky(boolean sticky) {
		areHeadersSticky = sticky;
		invalidate();
	}

	public void setOnStickyScrollTopListener(onStickyScrollTopListener listener) {
		scrollTopListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		headersAdapter = adapter instanceof StickyGridHeadersSimpleAdapter ? new HeadersGridAdapter(this,
				(StickyGridHeadersSimpleAdapter) adapter) : null;
		super.setAdapter(headersAdapter != null ? headersAdapter : adapter);
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		super.setOnItemClickListener(listener == null ? null : new ItemClickForwarder(listener));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// the column count is known once measured; the header rows follow it
		if (headersAdapter != null && headersAdapter.setColumns(getNumColumns())) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollTopListener != null && getFirstVisiblePosition() == 0 && getChildCount() > 0
				&& getChildAt(0).getTop() >= getPaddingTop()) {
			scrollTopListener.onScrollTop();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int first = getFirstVisiblePosition();
		if (!areHeadersSticky || headersAdapter == null || getChildCount() == 0
				|| headersAdapter.isHeader(first) && getChildAt(0).getTop() >= getPaddingTop()) {
			return;
		}
		int section = headersAdapter.sectionOf(first);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		stickyHeader = headersAdapter.inner.getHeaderView(section, stickyHeader, this);
		stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		stickyHeader.layout(0, 0, width, stickyHeader.getMeasuredHeight());
		int top = getPaddingTop();
		for (int i = 1; i < getChildCount(); i++) {
			if (headersAdapter.isHeader(first + i)) {
				top = Math.min(top, getChildAt(i).getTop() - stickyHeader.getMeasuredHeight());
				break;
			}
		}
		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getHeight());
		canvas.translate(getPaddingLeft(), top);
		stickyHeader.draw(canvas);
		canvas.restore();
	}

	/** Hands the adapter's own position to the app's listener. */
	private class ItemClickForwarder implements OnItemClickListener {
		private final OnItemClickListener listener;

		ItemClickForwarder(OnItemClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			listener.onItemClick(parent, view,
					headersAdapter != null ? headersAdapter.itemPosition(position) : position, id);
		}
	}
}
