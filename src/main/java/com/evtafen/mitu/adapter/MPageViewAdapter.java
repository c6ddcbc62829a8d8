/*
 * Pager over a caller-supplied list of ready-made views, one page per view, attaching a view when
 * its page is created and removing it when the page is destroyed.
 */
package com.evtafen.mitu.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MPageViewAdapter extends PagerAdapter {

	private List<View> views;

	public MPageViewAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same View instance is added each time its page is re-created, so it must have been
		// removed first, otherwise addView throws because the view already has a parent.
		View view = views.get(position);
		container.addView(view);
		return view;
		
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
		// The default result keeps existing pages, so replacing a view at an existing position is
		// not redrawn by notifyDataSetChanged.
		return super.getItemPosition(object);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
