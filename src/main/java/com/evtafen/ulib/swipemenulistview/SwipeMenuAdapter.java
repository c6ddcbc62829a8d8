/*
 * Wraps an existing ListAdapter so that each row becomes a SwipeMenuLayout holding the wrapped row
 * view plus a swipe menu. All data and observer calls go straight through to the wrapped adapter.
 * getView builds the layout and menu once for each new row view. When a row view is reused, it
 * closes any open menu and lets the wrapped adapter rebind into the existing content view. Menu
 * taps come back through onItemClick and are forwarded with the row position to the registered
 * listener.
 */
package com.evtafen.ulib.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * 侧滑item适配器
 * 
 */
public class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuView.OnItemClickListener {

    private ListAdapter mAdapter;

    private Context mContext;

    private SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener;

    public SwipeMenuAdapter(Context context, ListAdapter adapter) {
        mAdapter = adapter;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    /**
     * parent must be a SwipeMenuListView, because it is cast for the menu view and its
     * interpolators; any other parent throws ClassCastException.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout = null;
        if (convertView == null) {
            View contentView = mAdapter.getView(position, convertView, parent);
            // The menu is built only when a new layout is created, through the createMenu hook
            // with the position at that moment.
            SwipeMenu menu = new SwipeMenu(mContext);
            createMenu(menu, position);
            SwipeMenuView menuView = new SwipeMenuView(menu, (SwipeMenuListView) parent);
            menuView.setOnItemClickListener(this);
            SwipeMenuListView listView = (SwipeMenuListView) parent;
            layout = new SwipeMenuLayout(contentView, menuView, listView.getCloseInterpolator(), listView.getOpenInterpolator());
            layout.setPosition(position);
        } else {
            layout = (SwipeMenuLayout) convertView;
            // Closing first keeps a menu that was opened on an earlier row from showing on the
            // reused one.
            layout.closeMenu();
            layout.setPosition(position);
            // The view returned here is ignored, so the wrapped adapter must bind into the
            // supplied content view instead of inflating a new one.
            mAdapter.getView(position, layout.getContentView(), parent);
        }
        if (layout != null && layout.getMenuView() != null && layout.getMenuView().getSwipeMenu() != null)
            refreshMenuView(layout.getMenuView(), layout.getMenuView().getSwipeMenu(), position);
        return layout;
    }

    /**
     * Empty by default; subclasses add menu items here.
     */
    public void createMenu(SwipeMenu menu, int position) {
    }
    
    /**
     * Called on every getView, so subclasses can adjust a reused menu for the new position.
     */
    public void refreshMenuView(SwipeMenuView menuView,SwipeMenu menu, int position){
    }
    
    @Override
    public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
        if (onMenuItemClickListener != null) {
            // Forwards the row position reported by the menu view together with the index of the
            // tapped item.
            onMenuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
        }
    }

    public void setOnMenuItemClickListener(SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mAdapter.isEnabled(position);
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return mAdapter;
    }
}
