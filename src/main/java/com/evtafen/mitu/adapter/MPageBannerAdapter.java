/*
 * Serves an endlessly swipeable banner for a ViewPager. It reports Integer.MAX_VALUE pages and
 * maps each page position onto the contents list by modulo. Each page gets a freshly inflated
 * image view with a click listener, which destroyItem removes again.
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

public class MPageBannerAdapter extends PagerAdapter {
    Context context;
    private List<IndexContentBean> contents;

    public MPageBannerAdapter(Context context, List<IndexContentBean> contents) {
        this.context = context;
        this.contents=contents;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        // This page count lets the user swipe forward practically without end; instantiateItem
        // picks the real item.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_page_notice_item, null);
        ImageView imageView = view.findViewById(R.id.iv_image);
        // The position wraps around the list, so with 3 items position 7 shows item 1. The list
        // must not be empty, because a size of 0 makes the modulo throw.
        IndexContentBean indexContentBean= contents.get(position%contents.size());
        ImageLoadHelper.loadImage(imageView, indexContentBean.getIndexContentImage());
        view.setOnClickListener(new BannerClickListener(this,indexContentBean));

        container.addView(view);
        // The page key is the view itself, which is why isViewFromObject compares the view and the
        // object directly.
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
        // No pager state is saved, and restoreState ignores whatever it receives.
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
