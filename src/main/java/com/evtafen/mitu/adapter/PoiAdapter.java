/*
 * Lists map POI results as one text per row, using the snippet when present and the title
 * otherwise. getAddressText is a separate helper that joins the province, city and district names
 * into one string; bindView does not use it.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;

import java.util.List;

/**
 * poi 通用 adapter
 * 
 */
public class PoiAdapter<T> extends DBaseHolderListAdapter<T> {
	public PoiAdapter(Context context, List<T> lists) {
		super(context, lists);
	}

	@Override
	public View bindView(int position, View contentView, ViewGroup arg2, ViewHolder holder) {
		TextView tvCityName = holder.findView(contentView, R.id.tv_city);

		PoiItem item = (PoiItem) items.get(position);
		tvCityName.setText(getSnippetOrTitle(item));

		return contentView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_city_content_item;
	}

	/**
	 * A null item gives ""; an empty or null snippet falls back to the title.
	 */
	public String getSnippetOrTitle(PoiItem cityItem) {
		return null == cityItem ? "" : !TextUtils.isEmpty(cityItem.getSnippet()) ? cityItem.getSnippet() : cityItem.getTitle();
	}

	/**
	 * 组织地址文本（省、市、区）
	 */
	public String getAddressText(PoiItem cityItem) {
		String text = "";
		if (null != cityItem) {
			String provinceName = cityItem.getProvinceName();
			String cityName = cityItem.getCityName();
			String adName = cityItem.getAdName();
			
			StringBuffer sb = new StringBuffer();
			if (!TextUtils.isEmpty(provinceName)) {
				sb.append(provinceName);
			}
			// The city is skipped when it equals the province name, so province "A", city "A",
			// district "B" gives "AB" rather than "AAB".
			if (!TextUtils.isEmpty(cityName) && !TextUtils.equals(provinceName, cityName)) {
				sb.append(cityName);
			}
			if (!TextUtils.isEmpty(adName)) {
				sb.append(adName);
			}

			// If all three names are empty, the result is "", the same as for a null item.
			text = sb.toString();
		}
		return text;
	}
}
