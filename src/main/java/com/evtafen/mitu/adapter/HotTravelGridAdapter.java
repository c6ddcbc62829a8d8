/*
 * Binds grid cells to AreaBean items, showing the area name, the city description and a rounded
 * cover image. Positions 0 to 5 follow a fixed pattern: each pair of positions shares both a
 * height ratio and an image-size suffix, so the cover resolution follows the cell's height. Height
 * ratios are memoised in a static cache keyed by position, which every instance of this adapter
 * shares.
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
import com.evtafen.mitu.beans.AreaBean;
import com.evtafen.ui.views.DynamicHeightImageView;

import java.util.List;
import java.util.Random;

/**
 * @Package com.evtafen.mitu.adapter
 */
public class HotTravelGridAdapter<T> extends DBaseHolderListAdapter<T> {

	/** 随机比例生成 **/
	private final Random random = new Random();
	/**
	 * Static and keyed by position, so a ratio fixed for a position persists across adapter
	 * instances and data changes.
	 */
	private static final SparseArray<Double> heightRatioCache = new SparseArray<>();
	
	public HotTravelGridAdapter(Context context, List<T> items) {
		super(context, items);		
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_grid_hottravel_item;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			DBaseHolderListAdapter<T>.ViewHolder viewHolder) {
		
		TextView title = viewHolder.findView(convertView, R.id.tv_title);
		TextView desc = viewHolder.findView(convertView, R.id.tv_content);
		DynamicHeightImageView iconImage = viewHolder.findView(convertView, R.id.iv_icon);
		
		AreaBean areaBean = (AreaBean) items.get(position);
		
		iconImage.setHeightRatio(getHeightRatio(position));
		title.setText(areaBean.getViewspotAreaName());
		desc.setText(areaBean.getCityDescription());
		
		ImageLoadHelper.loadRoundedImage(iconImage, getCoverImageUrl(position, areaBean));
		
		return convertView;
		
	}
	
	/**
	 * 取地区封面的精度
	 */
	public String getCoverImageUrl(int position, AreaBean areaBean) {
		String url = areaBean.getCityCoverImage();
		switch(position) {
		case 0:
		case 3:
			url += areaBean.getSmallCoverImage();
			break;
		case 1:	
		case 5:
			url += areaBean.getMidCoverImage();
			break;
		case 2:
		case 4:
			url += areaBean.getBigCoverImage();
			break;
		}
		return url;
	}
	
	
	/**
	 * A random ratio in [1.0, 1.5) is drawn first and then overwritten for positions 0 to 5. Later
	 * positions keep the random value, which the cache then fixes for good. The float literals
	 * widen to double, so 0.83f is stored as about 0.8299999833.
	 */
	private double getHeightRatio(int position) {
		double ratio = heightRatioCache.get(position, 0.0);
		if (ratio == 0) {
			ratio = randomRatio();
			switch (position) {
			case 0:
			case 3:
				ratio = 0.83f;
				break;
			case 1:
			case 5:
				ratio = 1.1f;
				break;
			case 2:
			case 4:
				ratio = 1.24f;
				break;
			}
			heightRatioCache.append(position, ratio);
		}
		return ratio;
	}

	/**
	 * nextDouble lies in [0, 1), halving gives [0, 0.5), and adding 1 gives [1.0, 1.5). For
	 * example, 0.4 gives 1.2.
	 */
	private double randomRatio() {
		return (random.nextDouble() / 2.0) + 1.0;
	}

}
