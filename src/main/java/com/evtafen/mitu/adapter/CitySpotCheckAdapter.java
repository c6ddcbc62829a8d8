/*
 * Shows AreaCitySpotBean names as check boxes, checking only the row at the stored selected
 * position. Padding is read from dimension resources once in the constructor and then applied on
 * every bind, so all rows share the same padding values. setSelectedPosition rebinds the rows.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.beans.AreaCitySpotBean;

import java.util.List;

public class CitySpotCheckAdapter<T> extends DBaseHolderListAdapter<T> {
	private int selectedPosition = -1;
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;

	public CitySpotCheckAdapter(Context context, List<T> items) {
		super(context, items);
		// Left and right padding both come from default_padding_left, and top and bottom both come
		// from default_padding_top. getDimension returns pixels as a float, and the int cast
		// truncates it, so 12.75 becomes 12.
		paddingLeft = (int) context.getResources().getDimension(R.dimen.default_padding_left);
		paddingRight = (int) context.getResources().getDimension(R.dimen.default_padding_left);
		paddingTop = (int) context.getResources().getDimension(R.dimen.default_padding_top);
		paddingBottom = (int) context.getResources().getDimension(R.dimen.default_padding_top);
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_place_checkbox;
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent, DBaseHolderListAdapter<T>.ViewHolder holder) {
		AreaCitySpotBean spot = (AreaCitySpotBean) items.get(position);

		// Here the check box is looked up by id inside the row layout, rather than being the
		// layout root itself.
		CheckBox checkBox = holder.findView(view, R.id.check_box);
		checkBox.setText(spot.getRealityName());
		// Padding is reapplied on each bind, so a new paddingLeft takes effect for any row bound
		// after the change.
		checkBox.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

		if (-1 != selectedPosition && selectedPosition == position) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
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

	/**
	 * Only stores the value and does not request a rebind. Rows already on screen keep their old
	 * left padding until they are bound again.
	 */
	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}
}
