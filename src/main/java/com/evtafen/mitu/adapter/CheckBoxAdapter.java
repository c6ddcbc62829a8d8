/*
 * Renders invite types as checkable rows and keeps the ids of the checked ones in a list that
 * callers can read or replace. Checked state lives in selectedIds, not in the views: bindView sets
 * each recycled CheckBox from that list, and toggleSelection edits the list and then asks for a
 * redraw so the rows catch up. Padding is read from dimension resources once in the constructor
 * and applied again on every bind.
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

public class CheckBoxAdapter<T> extends DBaseHolderListAdapter<T> {

	/**
	 * Ids of the checked rows; toggleSelection never adds one twice, because it checks contains
	 * first.
	 */
	private List<String> selectedIds = new ArrayList<String>();
	
	public CheckBoxAdapter(Context context, List<T> list) {
		super(context, list);
		// Left and right padding both come from one horizontal dimension, and top and bottom both
		// come from one vertical dimension.
		paddingLeft=(int)context.getResources().getDimension(R.dimen.default_padding_left);
		paddingRight=(int)context.getResources().getDimension(R.dimen.default_padding_left);
		paddingTop=(int)context.getResources().getDimension(R.dimen.default_padding_top);
		paddingBottom=(int)context.getResources().getDimension(R.dimen.default_padding_top);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent, DBaseHolderListAdapter<T>.ViewHolder holder) {
		// The row layout's root must be a CheckBox and every item must be an InviteTypeBean, or
		// these casts throw ClassCastException.
		CheckBox cb = (CheckBox) convertView;
		InviteTypeBean bean = (InviteTypeBean) items.get(position);
		cb.setText(bean.getInviteTypeName());
		// The check is set from selectedIds on every bind, so a recycled view never keeps the
		// check of the row it showed before.
		cb.setChecked(selectedIds.contains(bean.getInviteTypeId()));
		cb.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		return convertView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_checkbox_item;
	}

	public List<String> getSelectedIds() {
		return selectedIds;
	}

	/**
	 * Stores the caller's list itself, so later edits on either side are shared; a null list makes
	 * bindView and toggleSelection throw.
	 */
	public void setSelectedIds(List<String> selectedIds) {
		this.selectedIds = selectedIds;
	}
	
	public void toggleSelection(int position){
		InviteTypeBean bean = (InviteTypeBean) items.get(position);
		if (selectedIds.contains(bean.getInviteTypeId())){
			selectedIds.remove(bean.getInviteTypeId());
		}
		else{
			selectedIds.add(bean.getInviteTypeId());
		}
		// The redraw rebinds the visible rows so their checks match the edited list.
		notifyDataSetChanged();
	}
	
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;

	public int getPaddingLeft() {
		return paddingLeft;
	}

	/**
	 * The padding setters do not redraw, so new values reach a row only when it is next bound.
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
