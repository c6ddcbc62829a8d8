/*
 * Builds the swipe menu for each comment row. When a user is logged in, one green-titled item 66
 * dp wide is added and carries the comment's related user vid as its id. The item is labelled
 * delete when that vid is the current user's and report otherwise. Logged-out users get an empty
 * menu.
 */
package com.evtafen.mitu;

import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.InviteCommentBean;
import com.evtafen.ulib.swipemenulistview.SwipeMenu;
import com.evtafen.ulib.swipemenulistview.SwipeMenuCreator;
import com.evtafen.ulib.swipemenulistview.SwipeMenuItem;
import com.evtafen.ulib.swipemenulistview.SwipeMenuView;

class InviteCommentsSwipeMenuCreator implements SwipeMenuCreator {

    private final MInviteCommentsActivity activity;

    InviteCommentsSwipeMenuCreator(MInviteCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu, int position) {
        if (UserCache.isLoggedIn()) {
            // Position indexes comments directly, so the list must hold an entry for every row the
            // list view shows.
            InviteCommentBean comment = activity.comments.get(position);
            SwipeMenuItem menuItem = new SwipeMenuItem(activity.getApplicationContext());
            menuItem.setBackground(activity.getResources().getDrawable(R.drawable.drawer_item_pressed));
            menuItem.setWidth(activity.dipToPx(66));
            menuItem.setTitleSize(11);
            menuItem.setTitleColor(activity.getResources().getColor(R.color.green));
            menuItem.setId(comment.getRelatedUserVid());
            // The current user's vid is the receiver of equals, so a null related vid falls into
            // the report branch.
            if (UserCache.getCurrentUser().getUserVid().equals(comment.getRelatedUserVid())) {
                menuItem.setTitle("删除");
                menuItem.setIcon(R.drawable.ic_comment_delete);
            } else {
                menuItem.setTitle("举报");
                menuItem.setIcon(R.drawable.ic_comment_report);
            }
            menu.addMenuItem(menuItem);
        }
    }

    /**
     * Menus are not updated on refresh.
     */
    @Override
    public void onRefresh(int position, SwipeMenuView menuView, SwipeMenu menu, int index) {

    }


}
