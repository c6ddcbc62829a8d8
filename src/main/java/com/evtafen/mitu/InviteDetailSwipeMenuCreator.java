/*
 * Builds the swipe menu for invite detail comment rows. When a user is logged in and comments are
 * present, one item 66 dp wide with a green title is added. Its id is the comment's related user
 * vid. It reads delete for the current user's own comments and report for anyone else's. Otherwise
 * the menu stays empty.
 */
package com.evtafen.mitu;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.library.util.DensityUtils;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.InviteCommentBean;
import com.evtafen.ulib.swipemenulistview.SwipeMenu;
import com.evtafen.ulib.swipemenulistview.SwipeMenuCreator;
import com.evtafen.ulib.swipemenulistview.SwipeMenuItem;
import com.evtafen.ulib.swipemenulistview.SwipeMenuView;

class InviteDetailSwipeMenuCreator implements SwipeMenuCreator {

    private final MInviteDetailActivity activity;

    InviteDetailSwipeMenuCreator(MInviteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu, int position) {
        // The empty check keeps get(position) from running on an empty comment list.
        if (UserCache.isLoggedIn() && !CollectionUtils.isEmpty(activity.comments)) {
            // Position maps straight to the comments list, so row 2 reads comments.get(2).
            InviteCommentBean comment = activity.comments.get(position);
            SwipeMenuItem menuItem = new SwipeMenuItem(activity.getApplicationContext());
            menuItem.setId(comment.getRelatedUserVid());
            menuItem.setBackground(activity.getResources().getDrawable(R.drawable.drawer_item_pressed));
            // Width comes from dp2px applied to 66 dp, so the item's pixel width follows screen
            // density.
            menuItem.setWidth(DensityUtils.dp2px(activity.context, 66.0F));
            menuItem.setTitleSize(11);
            menuItem.setTitleColor(activity.getResources().getColor(R.color.green));
            menuItem.setId(comment.getRelatedUserVid());
            // Calling equals on the current user's vid means a null related vid shows report
            // instead of throwing.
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
     * Existing menus are left as built.
     */
    @Override
    public void onRefresh(int position, SwipeMenuView menuView, SwipeMenu menu, int index) {

    }


}
