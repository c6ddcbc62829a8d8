/*
 * Shows one list that switches between provinces and cities. A single provinceMode flag decides,
 * for every row, whether the name comes from the province or the city field and whether the arrow
 * is shown.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.beans.ProvinceCityItemBean;

import java.util.List;

/**
 * 省份城市 adapter
 * 
 * 
 */
public class ProvinceCityAdapter<T> extends DBaseHolderListAdapter<T> {
	private boolean provinceMode = true;

	public ProvinceCityAdapter(Context context, List<T> lists) {
		super(context, lists);
	}

	@Override
	public View bindView(final int position, View contentView, ViewGroup arg2, ViewHolder holder) {
		TextView tvName = holder.findView(contentView, R.id.tv_name);
		ImageView ivArrow = holder.findView(contentView, R.id.iv_arrow);

		// Visibility is set both ways on each bind, so recycled rows follow the current mode.
		ivArrow.setVisibility(provinceMode ? View.VISIBLE : View.GONE);

		ProvinceCityItemBean item = (ProvinceCityItemBean) items.get(position);
		tvName.setText(provinceMode ? item.getProvinceName() : item.getCityName());

		return contentView;
	}

	/**
	 * Does not redraw, so the caller must refresh the list afterwards for visible rows to follow
	 * the new mode.
	 */
	public void setProvinceMode(boolean provinceMode) {
		this.provinceMode = provinceMode;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.layout_list_province_city;
	}
}
