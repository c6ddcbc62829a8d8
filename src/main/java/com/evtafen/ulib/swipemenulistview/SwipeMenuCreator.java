/*
 * Hooks for building a row's swipe menu and refreshing it when the row is reused.
 */
package com.evtafen.ulib.swipemenulistview;

/**
 * 自定义side menu item
 * 
 */
public interface SwipeMenuCreator {
    public void create(SwipeMenu menu, int position);

    public void onRefresh(int position,SwipeMenuView menuView,SwipeMenu menu, int dataPosition);
}
