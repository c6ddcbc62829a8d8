/*
 * Shows AreaBean items as plain text rows, with at most one row marked as selected. The selected
 * row gets green text on a white background; every other row gets the filter text colour on the
 * app background. The selected index lives only in this adapter, and setting it through
 * setSelectedPosition rebinds the rows.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.beans.AreaBean;

import java.util.List;

public class AreaAdapter<T> extends DBaseHolderListAdapter<T> {
	/**
	 * -1 means no row is selected. Any other value is only compared with row positions, so an
	 * index past the end marks nothing.
	 */
	private int selectedPosition = -1;

	public AreaAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_invite_textview;
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent, DBaseHolderListAdapter<T>.ViewHolder holder) {
		// Items are cast to AreaBean whatever T is, so an element of any other type throws
		// ClassCastException here.
		AreaBean area = (AreaBean) items.get(position);

		// The root of the inflated layout must itself be a TextView.
		TextView textView = (TextView) view;
		textView.setText(area.getViewspotAreaName());

		// Both branches set text and background colours, so a view bound earlier for another
		// position never keeps stale highlight colours.
		if (-1 != selectedPosition && selectedPosition == position) {
			textView.setTextColor(context.getResources().getColor(R.color.green));
			view.setBackgroundColor(context.getResources().getColor(R.color.white));
		} else {
			textView.setTextColor(context.getResources().getColor(R.color.filter_text));
			view.setBackgroundColor(context.getResources().getColor(R.color.app_background));
		}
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
