/*
 * Shows index content items as banner rows whose icon side alternates: even positions put the
 * image on the left with right-aligned text, and odd positions do the reverse. getCount caps the
 * visible rows at two, so later items in the list are never bound.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.beans.IndexContentBean;

import java.util.List;

public class GridBannerAdapter<T> extends DBaseHolderListAdapter<T> {

	public GridBannerAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public int getCount() {
		// With 0 items this gives 0, with 1 item it gives 1, and with 5 items it gives 2.
		return items.size() <= 2 ? items.size() : 2;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			DBaseHolderListAdapter<T>.ViewHolder holder) {
		View layoutLeft = holder.findView(convertView, R.id.layout_left_icon);
		View layoutRight = holder.findView(convertView, R.id.layout_right_icon);
		ImageView ivLeft = holder.findView(convertView, R.id.iv_icon_left);
		ImageView ivRight = holder.findView(convertView, R.id.iv_icon_right);
		TextView tvTheme = holder.findView(convertView, R.id.tv_theme);
		TextView tvDesc = holder.findView(convertView, R.id.tv_desc);

		IndexContentBean bean = (IndexContentBean) items.get(position);
		tvTheme.setText(bean.getIndexContentTitle());
		tvDesc.setText(bean.getIndexContentDescription());

		// Positions are never negative, so the remainder is only 0 or 1 and one branch always
		// runs; with the cap, row 0 is left-iconed and row 1 right-iconed.
		int i = position % 2;
		if (i == 0) { // 偶数 图标在左 文字居右
			layoutLeft.setVisibility(View.VISIBLE);
			layoutRight.setVisibility(View.GONE);
			// Gravity is set in both branches because a recycled view may still have the other
			// side's alignment.
			tvTheme.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			tvDesc.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			ImageLoadHelper.loadImage(ivLeft, bean.getIndexContentImage());
		} else if (i == 1) { // 奇数 图标在右 文字居左
			layoutRight.setVisibility(View.VISIBLE);
			layoutLeft.setVisibility(View.GONE);
			tvTheme.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tvDesc.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			ImageLoadHelper.loadImage(ivRight, bean.getIndexContentImage());
		}

		return convertView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_grid_banner_item;
	}

}
