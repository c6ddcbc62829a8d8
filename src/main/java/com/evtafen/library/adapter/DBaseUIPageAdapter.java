/*
 * Base pager adapter that tracks pages in a view cache keyed by position. destroyItem takes a page
 * out of the container only when the cache holds a view at that position. isViewFromObject
 * compares by identity, so a subclass's instantiateItem must return the page view itself.
 */
package com.evtafen.library.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class DBaseUIPageAdapter<T> extends DBasePageAdapter<T> {

    private SparseArray<View> viewCache;

    public DBaseUIPageAdapter(Context context) {
        super(context);
        initCache(context);
    }

    public DBaseUIPageAdapter(Context context, List<T> items) {
        super(context, items);
        initCache(context);
    }

    private void initCache(Context context) {
        viewCache = new SparseArray<View>();
    }

    @Override
    public abstract Object instantiateItem(ViewGroup container, int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // When release() has nulled the cache, or the cache is empty, nothing is removed from the
        // container.
        if (viewCache != null && viewCache.size() > 0 && position >= 0) {
            View view = viewCache.get(position);
            if (view != null) {
                container.removeView(view);
                viewCache.remove(position);
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
        notifyDataSetChanged();
    }

    public void release() {
        clearCache();

        // From here on, destroyItem does nothing and getViewCache returns null.
        viewCache = null;
    }

    public SparseArray<View> getViewCache() {
        return viewCache;
    }
}
