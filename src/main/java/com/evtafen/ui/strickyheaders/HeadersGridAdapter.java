package com.evtafen.ui.strickyheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells a {@link StickyGridHeadersGridView} shows for a sectioned adapter: each section starts
 * a row with its header (spanning the row, the rest of which is empty filler cells), then its
 * items, then fillers to the end of its last row.
 */
class HeadersGridAdapter extends BaseAdapter {

	private final StickyGridHeadersGridView grid;
	final StickyGridHeadersSimpleAdapter inner;
	private int columns = 1;
	/** Per cell: the item's position in inner, or -1 for a header or filler cell. */
	private int[] items = new int[0];
	/** Per cell: the position in inner of its section's first item. */
	private int[] sections = new int[0];
	/** Per cell: 1 for a header. */
	private int[] headers = new int[0];
	/** The view handed out last: a filler takes the height of the cell before it in its row. */
	private View lastView;

	HeadersGridAdapter(StickyGridHeadersGridView grid, StickyGridHeadersSimpleAdapter inner) {
		this.grid = grid;
		this.inner = inner;
		inner.registerDataSetObserver(new InnerObserver());
		build();
	}

	/** Lays the cells out again for a new column count; true if it changed. */
	boolean setColumns(int count) {
		count = Math.max(1, count);
		if (count == columns) {
			return false;
		}
		columns = count;
		build();
		notifyDataSetChanged();
		return true;
	}

	private void build() {
		List<int[]> cells = new ArrayList<int[]>();
		int count = inner.getCount();
		for (int i = 0; i < count;) {
			int first = i;
			long id = inner.getHeaderId(i);
			for (int c = 0; c < columns; c++) {
				cells.add(new int[] { -1, first, c == 0 ? 1 : 0 });
			}
			int n = 0;
			for (; i < count && inner.getHeaderId(i) == id; i++, n++) {
				cells.add(new int[] { i, first, 0 });
			}
			for (; n % columns != 0; n++) {
				cells.add(new int[] { -1, first, 0 });
			}
		}
		items = new int[cells.size()];
		sections = new int[cells.size()];
		headers = new int[cells.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = cells.get(i)[0];
			sections[i] = cells.get(i)[1];
			headers[i] = cells.get(i)[2];
		}
	}

	int itemPosition(int position) {
		return items[position];
	}

	int sectionOf(int position) {
		return sections[position];
	}

	boolean isHeader(int position) {
		return position < items.length && headers[position] == 1;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position] < 0 ? null : inner.getItem(items[position]);
	}

	@Override
	public long getItemId(int position) {
		return items[position] < 0 ? -1 : inner.getItemId(items[position]);
	}

	@Override
	public boolean hasStableIds() {
		return inner.hasStableIds();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return items[position] >= 0 && inner.isEnabled(items[position]);
	}

	@Override
	public int getViewTypeCount() {
		return inner.getViewTypeCount() + 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (items[position] >= 0) {
			return inner.getItemViewType(items[position]);
		}
		return inner.getViewTypeCount() + 1 - headers[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		View view;
		if (items[position] >= 0) {
			view = inner.getView(items[position], convertView, parent);
		} else if (headers[position] == 1) {
			HeaderCell cell = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(context, grid);
			View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
			View header = inner.getHeaderView(sections[position], old, cell);
			if (header != old) {
				cell.removeAllViews();
				cell.addView(header);
			}
			view = cell;
		} else {
			FillerCell filler = convertView instanceof FillerCell ? (FillerCell) convertView : new FillerCell(context);
			filler.reference = lastView;
			filler.requestLayout();
			view = filler;
		}
		lastView = view;
		return view;
	}

	/** Holds a header; as wide as the grid, it covers its row's filler cells. */
	static class HeaderCell extends FrameLayout {
		private final View grid;

		HeaderCell(Context context, View grid) {
			super(context);
			this.grid = grid;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
			if (width <= 0) {
				width = MeasureSpec.getSize(widthMeasureSpec);
			}
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/** An empty cell as tall as the cell before it, so its row keeps that height. */
	static class FillerCell extends View {
		View reference;

		FillerCell(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					reference == null ? 0 : reference.getMeasuredHeight());
		}
	}

	private class InnerObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			build();
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			build();
			notifyDataSetInvalidated();
		}
	}
}

