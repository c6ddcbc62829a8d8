/*
 * Looping image banner: getCount reports Integer.MAX_VALUE and every position wraps onto the
 * content list, so swiping never reaches an end. Each page inflates its own view, loads the
 * content image into it and attaches a click listener bound to that content item.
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
import com.evtafen.mitu.beans.IndexContentBean;

import java.util.List;

public class MPageActivityAdapter extends PagerAdapter {

	private List<IndexContentBean> contents;
	Context context;

	public MPageActivityAdapter(Context context, List<IndexContentBean> contents) {
		this.context = context;
		this.contents = contents;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new view is inflated for every page with no recycling; destroyItem removes it from the
		// container again.
		View itemView = LayoutInflater.from(context).inflate(R.layout.layout_page_notice_item, null);
		ImageView imgPic = itemView.findViewById(R.id.iv_image);
		// Position modulo list size picks the item, e.g. position 7 with 3 items shows item 1; an
		// empty list makes this divide by zero and throw.
		IndexContentBean content = contents.get(position%contents.size());
		ImageLoadHelper.loadImageFadeIn(imgPic, content.getIndexContentImage());
		imgPic.setOnClickListener(new ActivityLinkClickListener(this, content));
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
		// Nothing is saved, and restoreState ignores its input, so pager state is not kept across
		// recreation.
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

}
