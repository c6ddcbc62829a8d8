/*
 * Builds the swipe menu for each row of the comment list, reading the bean from activity.comments.
 * A logged-in user gets one green item per row, and its label depends on whose comment the row
 * shows.
 */
package com.evtafen.mitu;

import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.CommentBean;
import com.evtafen.ulib.swipemenulistview.SwipeMenu;
import com.evtafen.ulib.swipemenulistview.SwipeMenuCreator;
import com.evtafen.ulib.swipemenulistview.SwipeMenuItem;
import com.evtafen.ulib.swipemenulistview.SwipeMenuView;

class CommentMenuCreator implements SwipeMenuCreator
{
    final MCommentActivity activity;

    CommentMenuCreator(MCommentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu, int position)
    {
        // Logged-out users get no menu items at all.
        if (!UserCache.isLoggedIn())
        {
            return;
        }
        // position must be a valid index into activity.comments.
        CommentBean bean = activity.comments.get(position);
        SwipeMenuItem item = new SwipeMenuItem(activity.getApplicationContext());
        item.setBackground(activity.getResources().getDrawable(R.drawable.drawer_item_pressed));
        // The width is 66 converted by the activity's toPixels.
        item.setWidth(activity.toPixels(66));
        item.setTitleSize(11);
        item.setTitleColor(activity.getResources().getColor(R.color.green));
        // If the current user's vid matches the comment's related user vid, the item reads delete;
        // otherwise it reads report. getUserVid must return non-null here, or equals throws.
        if (UserCache.getCurrentUser().getUserVid().equals(bean.getRelatedUserVid()))
        {
            item.setTitle("删除");
            item.setIcon(R.drawable.ic_comment_delete);
        }
        else
        {
            item.setTitle("举报");
            item.setIcon(R.drawable.ic_comment_report);
        }
        menu.addMenuItem(item);
    }

    /**
     * Nothing is updated on refresh, so the item stays as create built it.
     */
    @Override
    public void onRefresh(int index, SwipeMenuView menuView, SwipeMenu menu, int state)
    {
    }
}
