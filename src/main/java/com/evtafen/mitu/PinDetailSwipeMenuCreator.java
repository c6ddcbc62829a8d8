/*
 * Builds the swipe menu for pin detail comment rows. When a user is logged in and comments exist,
 * it adds one green-titled item 66 dp wide whose id is the comment's related user vid. The item
 * offers delete on the user's own comment and report on any other. Otherwise no item is added.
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

class PinDetailSwipeMenuCreator implements SwipeMenuCreator {

    private final MPinDetailActivity activity;

    PinDetailSwipeMenuCreator(MPinDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu, int position) {
        // Without the empty check, get(position) would be called on an empty comments list.
        if (UserCache.isLoggedIn() && !CollectionUtils.isEmpty(activity.comments)) {
            // The row position is used as the comments index, so row 0 reads the first comment.
            InviteCommentBean comment = activity.comments.get(position);
            SwipeMenuItem menuItem = new SwipeMenuItem(activity.getApplicationContext());
            menuItem.setId(comment.getRelatedUserVid());
            menuItem.setBackground(activity.getResources().getDrawable(R.drawable.drawer_item_pressed));
            // Width is 66 dp passed through dp2px, so the pixel width varies with the screen.
            menuItem.setWidth(DensityUtils.dp2px(activity.context, 66.0F));
            menuItem.setTitleSize(11);
            menuItem.setTitleColor(activity.getResources().getColor(R.color.green));
            menuItem.setId(comment.getRelatedUserVid());
            // Because equals is called on the current user's vid, a null related vid gets the
            // report item.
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
     * Nothing is changed when a menu refreshes.
     */
    @Override
    public void onRefresh(int position, SwipeMenuView menuView, SwipeMenu menu, int index) {

    }


}
