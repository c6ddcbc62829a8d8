/*
 * Renders invite types as CheckBox rows whose checked ids live in selectedIds; unlike
 * CheckBoxAdapter, each box edits that list itself through InviteTypeCheckListener instead of
 * through a toggle call.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.beans.InviteTypeBean;

import java.util.ArrayList;
import java.util.List;

public class InviteTypeAdapter<T> extends DBaseHolderListAdapter<T> {

	public InviteTypeAdapter(Context context, List<T> list) {
		super(context, list);
	}
	
	/**
	 * Package-private so InviteTypeCheckListener can add and remove ids directly.
	 */
	List<String> selectedIds=new ArrayList<String>();

	@Override
	public View bindView(int position, View convertView, ViewGroup parent, DBaseHolderListAdapter<T>.ViewHolder holder) {
		CheckBox cb = (CheckBox) convertView;
		InviteTypeBean bean= (InviteTypeBean) items.get(position);
		cb.setText(bean.getInviteTypeName());
		// Detaching first stops setChecked from firing the listener left by the row this recycled
		// view showed before, which would add or remove that row's id.
		cb.setOnCheckedChangeListener(null);
		cb.setChecked(selectedIds.contains(bean.getInviteTypeId()));
		cb.setOnCheckedChangeListener(new InviteTypeCheckListener(this, bean));
		return convertView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_invite_checkbox;
	}

	public List<String> getSelectedIds() {
		return selectedIds;
	}

	public void setSelectedIds(List<String> selectedIds) {
		this.selectedIds = selectedIds;
	}
	
	/**
	 * Adds without a duplicate check and without a redraw.
	 */
	public void addSelectedId(String id){
		selectedIds.add(id);
	}
}
