/*
 * Binds each grid cell to an InviteBean, showing its per-person cost, title and summary picture,
 * and gives the cell's image a height ratio chosen by position. The ratio comes from
 * getHeightRatio, which memoises results in a static SparseArray. That cache is keyed only by
 * position, so every instance of this adapter shares it.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.beans.InviteBean;
import com.evtafen.ui.views.DynamicHeightImageView;

import java.util.List;

/**
 * @Package com.evtafen.mitu.adapter
 */
public class FavourableGridAdapter<T> extends DBaseHolderListAdapter<T> {

	public FavourableGridAdapter(Context context, List<T> items) {
		super(context, items);		
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_grid_favourable_item;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			DBaseHolderListAdapter<T>.ViewHolder viewHolder) {
		
		TextView money = viewHolder.findView(convertView, R.id.tv_money);
		TextView desc = viewHolder.findView(convertView, R.id.tv_desc);
		DynamicHeightImageView iconImage = viewHolder.findView(convertView, R.id.iv_icon);
		
		// The generic item is cast to InviteBean, so the list handed to the constructor must hold
		// InviteBean objects or binding throws ClassCastException.
		InviteBean inviteBean = (InviteBean) items.get(position);
		
		iconImage.setHeightRatio(getHeightRatio(position));
		// A cost of exactly "0" gets a fixed label in place of a price; any other string,
		// including "0.0", is shown after a yuan sign.
		if ("0".equals(inviteBean.getPinAverageCost()))
			money.setText("土豪请客");
		else
			money.setText("¥ " + inviteBean.getPinAverageCost());
		desc.setText(inviteBean.getPinTitle());
		ImageLoadHelper.loadImage(iconImage, inviteBean.getSummaryPic());
		
		return convertView;
		
	}
	
	/** 比例 **/
	private static final SparseArray<Double> heightRatioCache = new SparseArray<>();
	
	/**
	 * Returns 1.0 for position 0 and 0.5 for positions 1 and 2. Every other position gets 0.0,
	 * which is stored but also counts as "not cached", so it is recomputed on each call.
	 */
	private double getHeightRatio(int position) {
		double ratio = heightRatioCache.get(position, 0.0);
		if (ratio == 0) {
			switch (position) {
			case 0:
				ratio = 1.00;
				break;
			case 1:
			case 2:
				ratio = 0.5;
				break;
			}
			heightRatioCache.append(position, ratio);
		}
		return ratio;
	}

}
