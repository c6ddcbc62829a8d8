/*
 * Shows any items as text through toString, colouring the row at the selected position green and
 * all others with the filter text colour. setSelectedPosition stores the index and rebinds the
 * rows.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;

import java.util.List;

public class SimpleTextAdapter<T> extends DBaseHolderListAdapter<T> {
	private int selectedPosition = -1;

	public SimpleTextAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_tailor_textview;
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent, DBaseHolderListAdapter<T>.ViewHolder holder) {
		TextView textView = (TextView) view;
		// Uses toString of each element, so a null element throws NullPointerException.
		textView.setText(items.get(position).toString());
		// No -1 check is needed, because row positions are never negative and -1 therefore never
		// matches.
		int colorId = position == selectedPosition ? R.color.green : R.color.filter_text;
		textView.setTextColor(context.getResources().getColor(colorId));
		return view;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}
}
