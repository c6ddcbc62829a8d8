/*
 * Shows one area name per list row, reading each item as an AreaBean and putting its viewspot area
 * name into the row.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.beans.AreaBean;

import java.util.List;

public class AreaCellAdapter<T> extends DBaseHolderListAdapter<T> {

	public AreaCellAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_city_content_item;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			DBaseHolderListAdapter<T>.ViewHolder vh) {

		// The row's root view is cast directly, so the inflated item layout must have a TextView
		// as its root; an item that is not an AreaBean throws ClassCastException on the next line.
		TextView textView = (TextView) convertView;
		textView.setText(((AreaBean)items.get(position)).getViewspotAreaName());
		return convertView;
	}
}
