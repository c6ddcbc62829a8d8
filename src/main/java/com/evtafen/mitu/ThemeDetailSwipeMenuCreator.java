/*
 * Builds and refreshes the swipe menu for comment rows on the theme detail screen. create adds one
 * item with a fixed look, and onRefresh later re-applies the title and icon to that item for the
 * comment at the given position. Both do nothing when no user is logged in.
 */
package com.evtafen.mitu;

import com.evtafen.library.util.DensityUtils;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.CommentBean;
import com.evtafen.ulib.swipemenulistview.SwipeMenu;
import com.evtafen.ulib.swipemenulistview.SwipeMenuCreator;
import com.evtafen.ulib.swipemenulistview.SwipeMenuItem;
import com.evtafen.ulib.swipemenulistview.SwipeMenuView;

class ThemeDetailSwipeMenuCreator implements SwipeMenuCreator {
    final MThemeDetailActivity activity;

    ThemeDetailSwipeMenuCreator(MThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu, int position) {
        // Unlike the service detail version, this check does not look at whether the comment list
        // is empty.
        if (!UserCache.isLoggedIn()) return;

        CommentBean comment = activity.comments.get(position);
        SwipeMenuItem menuItem = new SwipeMenuItem(activity.getApplicationContext());
        // set item background
        menuItem.setBackground(activity.getResources().getDrawable(R.drawable.drawer_item_pressed));
        // set item width
        menuItem.setWidth(DensityUtils.dp2px(activity.context, 66.0F));
        // set item title
        menuItem.setTitleSize(11);
        menuItem.setTitleColor(activity.getResources().getColor(R.color.green));
        // Own comments get a delete item and others a report item, decided by comparing the
        // logged-in user's vid with the comment's related user vid.
        if (UserCache.getCurrentUser().getUserVid().equals(comment.getRelatedUserVid())) {
            menuItem.setTitle("删除");
            menuItem.setIcon(R.drawable.ic_comment_delete);
        } else {
            menuItem.setTitle("举报");
            menuItem.setIcon(R.drawable.ic_comment_report);
        }
        // add to menu
        menu.addMenuItem(menuItem);
    }

    /**
     * The first menu item is relabelled for the comment at position i, using the same rule as
     * create, and then the menu view is redrawn.
     */
    @Override
    public void onRefresh(int i, SwipeMenuView swipeMenuView, SwipeMenu swipeMenu, int i1) {
        if (!UserCache.isLoggedIn()) return;

        SwipeMenuItem menuItem = swipeMenu.getMenuItem(0);
        CommentBean comment = activity.comments.get(i);
        // A null comment or a missing first item leaves the menu as it is and skips the redraw.
        if (comment == null || menuItem == null) return;
        if (UserCache.getCurrentUser().getUserVid().equals(comment.getRelatedUserVid())) {
            menuItem.setTitle("删除");
            menuItem.setIcon(R.drawable.ic_comment_delete);
        } else {
            menuItem.setTitle("举报");
            menuItem.setIcon(R.drawable.ic_comment_report);
        }
        swipeMenuView.refresh();
    }
}
