/*
 * Shows a single-choice list of city checkboxes built from AreaCitySpotBean items.
 * setSelectedPosition stores one position and redraws, and bindView checks only the row whose
 * position matches, so at most one box is checked. Padding is read from dimension resources at
 * construction and applied to every row.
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

/**
 * 地区 checkbox
 * 
 */
public class PlaceCheckboxAdapter<T> extends DBaseHolderListAdapter<T> {

	/**
	 * Right padding starts from the same left-padding dimension and bottom from the top one. Each
	 * float dimension is truncated to int, so 12.5 becomes 12.
	 */
	private int paddingLeft, paddingRight, paddingTop, paddingBottom;
	/**
	 * -1 means nothing is selected; list positions start at 0, so -1 never matches a row.
	 */
	private int selectedPosition = -1;

	public PlaceCheckboxAdapter(Context context, List<T> lists) {
		super(context, lists);

		this.paddingLeft = (int) context.getResources().getDimension(R.dimen.default_padding_left);
		this.paddingRight = (int) context.getResources().getDimension(R.dimen.default_padding_left);
		this.paddingTop = (int) context.getResources().getDimension(R.dimen.default_padding_top);
		this.paddingBottom = (int) context.getResources().getDimension(R.dimen.default_padding_top);
	}

	@Override
	public View bindView(int position, View contentView, ViewGroup parent, ViewHolder holder) {
		CheckBox checkbox = holder.findView(contentView, R.id.check_box);
		AreaCitySpotBean item = (AreaCitySpotBean) items.get(position);
		checkbox.setText(item.getCityName());
		checkbox.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		
		// Both branches set the checked state, so a recycled checkbox does not carry the previous
		// row's check.
		if (-1 != selectedPosition && selectedPosition == position) {
			checkbox.setChecked(true);
		} else {
			checkbox.setChecked(false);
		}
		
		return contentView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_place_checkbox;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	/**
	 * Only stores the value; rows use it on their next bind, since no redraw is requested here.
	 */
	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}
}
