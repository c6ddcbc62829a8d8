/*
 * Pager of service images whose items are either ImageBean (type 1, the default) or ImageItemBean
 * (any other type), cast when each page is bound. With more than one item it loops by reporting
 * Integer.MAX_VALUE pages and wrapping positions; with zero or one item it shows exactly that many
 * pages. Every image gets a click listener built on this adapter, and setPageClickListener stores
 * the callback in a field that listener can reach.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.beans.ImageBean;
import com.evtafen.mitu.beans.ImageItemBean;

import java.util.List;

public class MPageImageAdapter<T> extends PagerAdapter {

	private List<T> items;
	private Context context;
	/**
	 * 1 means the items are ImageBean and any other value means ImageItemBean; if this does not
	 * match the real element type, binding throws ClassCastException.
	 */
	private int imageType = 1;
	
	/**
	 * Package-visible so the page click listener can read it; stays null until
	 * setPageClickListener is called.
	 */
	OnPageClickListener pageClickListener;

	/** 服务图片 */
	public MPageImageAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
		imageType = 1;
	}

	/** 服务图片 */
	public MPageImageAdapter(Context context, List<T> items, int type) {
		this.context = context;
		this.items = items;
		imageType = type;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// E.g. 3 items give Integer.MAX_VALUE pages, 1 item gives 1 page and 0 items give none.
		return items.size() > 1 ? Integer.MAX_VALUE : items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.layout_page_service_item, null);
		ImageView imgPic = itemView.findViewById(R.id.iv_image);
		if (1 == imageType) {
			// Wrapping is applied only with several items; with a single item the position is
			// always 0 and is used directly.
			ImageBean bean = (ImageBean) items.get(items.size() > 1 ? position % items.size() : position);
			ImageLoadHelper.loadImageFadeIn(imgPic, bean.getSmallImgUrl());
		} else {
			ImageItemBean bean = (ImageItemBean) items.get(items.size() > 1 ? position % items.size() : position);
			ImageLoadHelper.loadImageFadeIn(imgPic, bean.getSmallImgUrl());
		}
		imgPic.setOnClickListener(new PageImageClickListener(this));
		container.addView(itemView);
		return itemView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * 设置图片点击事件监听器.
	 */
	public void setPageClickListener(OnPageClickListener listener) {
		pageClickListener = listener;
	}

	/**
	 * 轮询图片点击事件监听器.
	 * 
	 */
	public interface OnPageClickListener {
		void onPageClick(View itemView);
	}

}
