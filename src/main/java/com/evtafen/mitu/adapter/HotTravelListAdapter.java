/*
 * Binds list rows to AreaBean items, showing the area name and loading the city cover image into
 * an ImageView.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.beans.AreaBean;

import java.util.List;

/**
 * @Package com.evtafen.mitu.adapter
 */
public class HotTravelListAdapter<T> extends DBaseHolderListAdapter<T> {

	public HotTravelListAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_hottravel_item;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			DBaseHolderListAdapter<T>.ViewHolder viewHolder) {

		TextView cityName = viewHolder.findView(convertView, R.id.tv_title);
		ImageView cityImage = viewHolder.findView(convertView, R.id.iv_img);
		
		// Items must be AreaBean instances, or the cast throws ClassCastException.
		AreaBean areaBean = (AreaBean) items.get(position);
		
		cityName.setText(areaBean.getViewspotAreaName());
		// The cover URL is used as is, with none of the size suffixes that the grid adapter
		// appends.
		ImageLoadHelper.loadImage(cityImage, areaBean.getCityCoverImage());
		
		return convertView;
		
	}

}
