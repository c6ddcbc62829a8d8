/*
 * Shows service types as checkboxes whose checked state comes from selectedValues, a list of
 * strings holding either type names or type ids. useNames, set once at construction, decides which
 * kind is used. toggleSelection adds or removes one item's key and redraws; setSelectedIndex
 * clears the list first so only that item stays selected. Padding is read from dimension resources
 * and can be changed through the setters.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.beans.ServiceTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户类别checkbox
 * 
 * 
 */
public class ServiceTypeAdapter<T> extends DBaseHolderListAdapter<T> {

	private int paddingLeft, paddingRight, paddingTop, paddingBottom;
	private List<String> selectedValues = new ArrayList<String>();
	/**
	 * true keys the selection by name and false by id; values of the other kind never match.
	 */
	private boolean useNames = false;

	public ServiceTypeAdapter(Context context, List<T> lists, boolean useNames) {
		super(context, lists);

		this.paddingLeft = (int) context.getResources().getDimension(R.dimen.default_padding_left);
		// Right padding starts from the left-padding dimension and bottom from the top one.
		this.paddingRight = (int) context.getResources().getDimension(R.dimen.default_padding_left);
		this.paddingTop = (int) context.getResources().getDimension(R.dimen.default_padding_top);
		this.paddingBottom = (int) context.getResources().getDimension(R.dimen.default_padding_top);
		this.useNames = useNames;
	}

	@Override
	public View bindView(final int position, View contentView, ViewGroup parent, ViewHolder holder) {
		CheckBox checkbox = (CheckBox) contentView;
		ServiceTypeBean item = (ServiceTypeBean) items.get(position);
		checkbox.setText(item.getServiceTypeName());
		if (useNames) {
			// The same key kind is used here as in toggleSelection, so checked state and stored
			// values agree.
			checkbox.setChecked(selectedValues.contains(item.getServiceTypeName()));
		} else {
			checkbox.setChecked(selectedValues.contains(item.getServiceTypeId()));
		}
		checkbox.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

		return contentView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_checkbox_item;
	}

	public List<String> getSelectedValues() {
		return selectedValues;
	}

	/**
	 * Replaces the list reference, so later toggles change the caller's list; no redraw is
	 * requested here.
	 */
	public void setSelectedValues(List<String> selectedValues) {
		this.selectedValues = selectedValues;
	}

	/**
	 * Leaves only the given entry selected.
	 */
	public void setSelectedIndex(int position) {
		// After clearing, toggleSelection always finds the key absent and adds it, so a selection
		// of ["3","5"] followed by the row with id "5" becomes ["5"].
		selectedValues.clear();
		toggleSelection(position);
	}

	/**
	 * 切换选中状态
	 * 
	 * @param position
	 */
	public void toggleSelection(int position) {
		ServiceTypeBean item = (ServiceTypeBean) items.get(position);
		if (useNames) {
			if (selectedValues.contains(item.getServiceTypeName())) {
				// remove(Object) drops the first matching string. Toggling never adds a key that
				// is already present, so each key appears only once when changed this way.
				selectedValues.remove(item.getServiceTypeName());
			} else {
				selectedValues.add(item.getServiceTypeName());
			}
		} else {
			if (selectedValues.contains(item.getServiceTypeId())) {
				selectedValues.remove(item.getServiceTypeId());
			} else {
				selectedValues.add(item.getServiceTypeId());
			}
		}

		// Redraws after every toggle so the checkboxes follow selectedValues.
		notifyDataSetChanged();
	}

	public int getPaddingLeft() {
		return paddingLeft;
	}

	/**
	 * The padding setters do not redraw; a new value applies on the next bind.
	 */
	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	public int getPaddingRight() {
		return paddingRight;
	}

	public void setPaddingRight(int paddingRight) {
		this.paddingRight = paddingRight;
	}

	public int getPaddingTop() {
		return paddingTop;
	}

	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
	}

	public int getPaddingBottom() {
		return paddingBottom;
	}

	public void setPaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
	}

}
