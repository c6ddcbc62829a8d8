/*
 * Shows city names in a list, one row per item: each item is read as an AreaCitySpotBean and its
 * city name goes into the row's tv_city text view.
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

public class CityAdapter<T> extends DBaseHolderListAdapter<T> {

	public CityAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_city_content_item;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			DBaseHolderListAdapter<T>.ViewHolder vh) {

		TextView textView = vh.findView(convertView,
				R.id.tv_city);
		// The type parameter is not checked, so every element of items must be an AreaCitySpotBean
		// or the cast throws ClassCastException while the row binds.
		textView.setText(((AreaCitySpotBean)items.get(position)).getCityName());
		return convertView;
	}

}
