/*
 * Shows ServiceTypeBean names as radio buttons, checking only the one at the stored selected
 * position. setSelectedPosition stores the index and rebinds the rows, so at most one button shows
 * as checked.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.beans.ServiceTypeBean;

import java.util.List;

public class ServiceTypeRadioAdapter<T> extends DBaseHolderListAdapter<T> {
	/**
	 * -1 means no button is checked. Out-of-range values also check nothing.
	 */
	private int selectedPosition = -1;

	public ServiceTypeRadioAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_radiobutton;
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent, DBaseHolderListAdapter<T>.ViewHolder holder) {
		ServiceTypeBean serviceType = (ServiceTypeBean) items.get(position);

		// The root of the inflated layout must itself be a RadioButton.
		RadioButton radioButton = (RadioButton) view;
		radioButton.setText(serviceType.getServiceTypeName());

		// Every row sets its checked state explicitly, so a reused button never stays checked
		// after the selection moves.
		if (-1 != selectedPosition && selectedPosition == position) {
			radioButton.setChecked(true);
		} else {
			radioButton.setChecked(false);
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
