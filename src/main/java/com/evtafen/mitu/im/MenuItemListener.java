/*
 * Routes taps on the chat screen's pop-up menu to the matching activity action, chosen by the
 * item's index.
 */
package com.evtafen.mitu.im;

import android.view.View;

import com.evtafen.mitu.views.PopMenu;
import com.evtafen.mitu.views.PopMenuItem;

class MenuItemListener implements PopMenu.OnItemClickListener {
    final MChatActivity activity;

    MenuItemListener(MChatActivity activity) {
        this.activity = activity;
    }

    /**
     * <p/>对于Friend->0，Block->1，Report->2
     */
    @Override
    public void onItemClick(View menuView, PopMenuItem item, int index) {
        // An index other than 0, 1 or 2 falls through the switch and does nothing.
        switch (index) {
            case 0:
                activity.changeFriendship();
                break;
            case 1:
                activity.toggleBlock();
                break;
            case 2:
                activity.reportUser();
                break;
        }
    }
}
