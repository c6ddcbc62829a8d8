package com.evtafen.ulib.swipemenulistview;

import android.widget.ListAdapter;

/**
 * The adapter a SwipeMenuListView puts around the caller's: the list's menu creator builds and
 * refreshes each row's menu.
 */
class CreatorMenuAdapter extends SwipeMenuAdapter {

    private final SwipeMenuListView listView;

    CreatorMenuAdapter(SwipeMenuListView listView, ListAdapter adapter) {
        super(listView.getContext(), adapter);
        this.listView = listView;
    }

    @Override
    public void createMenu(SwipeMenu menu, int position) {
        if (listView.menuCreator != null) {
            listView.menuCreator.create(menu, position);
        }
    }

    @Override
    public void refreshMenuView(SwipeMenuView menuView, SwipeMenu menu, int position) {
        if (listView.menuCreator != null) {
            listView.menuCreator.onRefresh(position, menuView, menu, position);
        }
    }
}
