/*
 * Builds the swipe menu for each comment row on the service detail screen. Each row gets one item
 * with a fixed background, width and title style, whose title and icon depend on whether the
 * logged-in user wrote the comment. onRefresh does nothing.
 */
package com.evtafen.mitu;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.library.util.DensityUtils;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.CommentBean;
import com.evtafen.ulib.swipemenulistview.SwipeMenu;
import com.evtafen.ulib.swipemenulistview.SwipeMenuCreator;
import com.evtafen.ulib.swipemenulistview.SwipeMenuItem;
import com.evtafen.ulib.swipemenulistview.SwipeMenuView;

class ServiceDetailSwipeMenuCreator implements SwipeMenuCreator {
    final MServiceDetailActivity activity;

    ServiceDetailSwipeMenuCreator(MServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu, int position) {
        // With no logged-in user or an empty comment list, the row gets an empty menu.
        if (!UserCache.isLoggedIn() || CollectionUtils.isEmpty(activity.commentList)) return;

        CommentBean comment = activity.commentList.get(position);
        SwipeMenuItem menuItem = new SwipeMenuItem(activity.getApplicationContext());
        // The item id is set to the comment author's vid.
        menuItem.setId(comment.getRelatedUserVid());
        // set item background
        menuItem.setBackground(activity.getResources().getDrawable(R.drawable.drawer_item_pressed));
        // set item width
        menuItem.setWidth(DensityUtils.dp2px(activity.context, 66.0F));
        // set item title
        menuItem.setTitleSize(11);
        menuItem.setTitleColor(activity.getResources().getColor(R.color.green));
        // Own comments get a delete item and others a report item. The check compares the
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

    @Override
    public void onRefresh(int i, SwipeMenuView swipeMenuView, SwipeMenu swipeMenu, int i1) {
    }
}
