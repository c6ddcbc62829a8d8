/*
 * Shows trip tags from InviteLabel items as a single-choice list of checkboxes. The selected row
 * is checked with green text, and every other row is unchecked with white text.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.beans.InviteLabel;

import java.util.List;

/**
 * 旅程选择 checkbox
 *
 */
public class TravelSelectionAdapter<T> extends DBaseHolderListAdapter<T> {

	/**
	 * -1 means nothing is selected.
	 */
	private int selectedPosition = -1;

	public TravelSelectionAdapter(Context context, List<T> lists) {
		super(context, lists);
	}

	@Override
	public View bindView(final int position, View contentView, ViewGroup parent, ViewHolder holder) {
		CheckBox checkbox = (CheckBox) contentView;
		InviteLabel item = (InviteLabel) items.get(position);
		checkbox.setText(item.getTagName());

		// Only the row matching selectedPosition is checked; -1 never matches.
		boolean checked = -1 != selectedPosition && selectedPosition == position;
		// The text color and the checked state come from the same flag on each bind, so recycled
		// rows do not keep the old color.
		checkbox.setTextColor(context.getResources().getColor(checked ? R.color.green : R.color.white));
		checkbox.setChecked(checked);

		return contentView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_travel_selection_checkbox;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		// Redraws so the previously chosen row loses its check and the new row gains it.
		notifyDataSetChanged();
	}
}
