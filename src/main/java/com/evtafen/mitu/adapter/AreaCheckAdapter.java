/*
 * Shows AreaBean names as check boxes where only the one row at the stored selected position is
 * checked and coloured green. Calling setSelectedPosition stores the index and rebinds the rows,
 * which moves the check mark.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.beans.AreaBean;

import java.util.List;

public class AreaCheckAdapter<T> extends DBaseHolderListAdapter<T> {
	private int selectedPosition = -1;

	public AreaCheckAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_tailor_dest_checkbox;
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent, DBaseHolderListAdapter<T>.ViewHolder holder) {
		AreaBean area = (AreaBean) items.get(position);

		CheckBox checkBox = (CheckBox) view;
		checkBox.setText(area.getViewspotAreaName());

		// A value of -1 gives false for every row. For example, with selectedPosition 2, only
		// position 2 gets green text and a checked state.
		boolean isSelected = -1 != selectedPosition && selectedPosition == position;
		checkBox.setTextColor(context.getResources().getColor(isSelected ? R.color.green : R.color.filter_text));
		// The checked state is set on every bind, not only on selection, so a reused check box
		// never keeps a stale check.
		checkBox.setChecked(isSelected);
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
