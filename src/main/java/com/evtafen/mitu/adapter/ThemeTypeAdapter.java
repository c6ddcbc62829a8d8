/*
 * Shows ThemeTypeBean items in a grid layout, each with a title, a description and an icon loaded
 * through ImageLoadHelper. An optional maxCount limits how many of the leading items getCount
 * reports, which limits how many cells are shown.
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
import com.evtafen.mitu.beans.ThemeTypeBean;

import java.util.List;

public class ThemeTypeAdapter<T> extends DBaseHolderListAdapter<T> {
	/**
	 * Zero or any negative value means no cap.
	 */
	private int maxCount = 0;

	public ThemeTypeAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public int getCount() {
		// A positive maxCount caps the number of items shown
		if (maxCount > 0 && items.size() > maxCount) {
			// For example, maxCount 4 with 10 items gives 4. With only 3 items, the base count is
			// used instead.
			return maxCount;
		}
		return super.getCount();
	}

	public void setMaxCount(int maxCount) {
		// Does not request a rebind, so the new cap applies the next time the count is queried.
		this.maxCount = maxCount;
	}

	public int getMaxCount() {
		return maxCount;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_grid_theme_item;
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent, DBaseHolderListAdapter<T>.ViewHolder holder) {
		TextView titleView = holder.findView(view, R.id.tv_theme);
		TextView descView = holder.findView(view, R.id.tv_desc);
		ImageView iconView = holder.findView(view, R.id.iv_icon);

		ThemeTypeBean theme = (ThemeTypeBean) items.get(position);
		titleView.setText(theme.getTypeName());
		descView.setText(theme.getTypeInfo());
		ImageLoadHelper.loadImage(iconView, theme.getTypeIcon());
		return view;
	}
}
