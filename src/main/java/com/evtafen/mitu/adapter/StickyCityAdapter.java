/*
 * Feeds a sticky-header grid of cities. Item cells show city names through bindView. getHeaderId
 * gives each position its group id, and getHeaderView fills a header view with that item's group
 * name, reusing header views through a tag holder.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.beans.AreaCitySpotBean;
import com.evtafen.ui.strickyheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

public class StickyCityAdapter<T> extends DBaseHolderListAdapter<T> implements
		StickyGridHeadersSimpleAdapter {

	public StickyCityAdapter(Context context, List<T> items) {
		super(context, items);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Assigned in the constructor and used only to inflate header views.
	 */
	private LayoutInflater inflater;

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_city_content_item;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			DBaseHolderListAdapter<T>.ViewHolder vh) {

		TextView textView = vh.findView(convertView,
				R.id.tv_city);
		// Every element of items must be an AreaCitySpotBean, or the cast throws
		// ClassCastException.
		textView.setText(((AreaCitySpotBean) items.get(position)).getCityName());
		return convertView;
	}


	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder holder;
		// On first use the title view is looked up once and kept in a holder set as the view's
		// tag; a reused header reads it back from the tag instead of searching again.
		if (convertView == null) {
			holder = new HeaderHolder();
			convertView = inflater.inflate(
					R.layout.layout_list_city_head_item, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}

		// The header for a position shows that item's own group name, so items sharing a group id
		// should carry the same name.
		AreaCitySpotBean bean = (AreaCitySpotBean) getItem(position);
		holder.titleView.setText(bean.getGroupName());

		return convertView;
	}

	private class HeaderHolder {
		TextView titleView;
	}

	@Override
	public long getHeaderId(int position) {
		// The group id serves as the header key; positions with equal ids return equal keys.
		return ((AreaCitySpotBean)getItem(position)).getGroupId();
	}
}
