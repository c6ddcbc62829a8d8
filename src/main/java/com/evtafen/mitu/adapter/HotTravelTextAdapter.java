/*
 * Binds a text-only list of AreaCitySpotBean real names, applying padding taken from dimension
 * resources at construction. The padding is reapplied on every bind, so changes made through
 * setPaddingLeft reach rows bound afterwards.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.beans.AreaCitySpotBean;

import java.util.List;

public class HotTravelTextAdapter<T> extends DBaseHolderListAdapter<T> {

	public HotTravelTextAdapter(Context context, List<T> items) {
		super(context, items);
		paddingLeft = (int) context.getResources().getDimension(R.dimen.default_padding_left);
		// The cast applies before the division, so this is integer division. For example, a 15.0
		// dimension gives 15 / 2 = 7.
		paddingRight = (int) context.getResources().getDimension(R.dimen.default_padding_left) / 2;
		paddingTop = (int) context.getResources().getDimension(R.dimen.default_padding_top);
		paddingBottom = (int) context.getResources().getDimension(R.dimen.default_padding_top);
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_hot_travel_textview;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			DBaseHolderListAdapter<T>.ViewHolder viewHolder) {
		TextView nameText = viewHolder.findView(convertView, R.id.tv_name);
		nameText.setText(((AreaCitySpotBean)items.get(position)).getRealityName());
		// Padding is set on each bind because recycled views could otherwise carry stale values.
		nameText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		return convertView;
	}
	
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;
	
	/**
	 * Does not call notifyDataSetChanged, so rows already on screen keep the old left padding
	 * until they are rebound.
	 */
	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

}
