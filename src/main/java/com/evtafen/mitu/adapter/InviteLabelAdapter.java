/*
 * Single-choice label list. Each row is a CheckBox showing a label's tag name, and only the row at
 * selectedPosition is checked and coloured green. Setting a new selection rebinds all visible rows
 * through notifyDataSetChanged, which also clears the previous check.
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
 * @Package com.evtafen.mitu.adapter
 */
/**
 * 提供单选功能
 * 主要是邀请中的标签在这里使用...
 * 
 */
public class InviteLabelAdapter<T> extends DBaseHolderListAdapter<T> {

	/**
	 * The value -1 means no selection, and it is the initial state.
	 */
	private int selectedPosition = -1;

	public InviteLabelAdapter(Context context, List<T> items) {
		super(context, items);

	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_invite_label_checkbox;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			DBaseHolderListAdapter<T>.ViewHolder viewHolder) {
		// The layout's root view must itself be a CheckBox, since the convertView is cast
		// directly.
		CheckBox checkBox = (CheckBox) convertView;
		InviteLabel label = (InviteLabel) items.get(position);
		checkBox.setText(label.getTagName());
			// The -1 check is redundant with the equality test, because positions are never
			// negative.
			boolean isSelect = -1 != selectedPosition
					&& selectedPosition == position;
			checkBox.setTextColor(context.getResources().getColor(
					isSelect ? R.color.green : R.color.filter_text));
			checkBox.setChecked(isSelect);
		return convertView;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Any value is accepted, and one outside the list range simply leaves every row unchecked.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}
}
