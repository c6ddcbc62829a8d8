/*
 * Restores list selections on the theme list screen after data arrives. Message 0 refreshes the
 * area list and picks the area and spot to select according to viewspotType. Message 1 resets the
 * sort choice to its first entry.
 */
package com.evtafen.mitu;

import android.os.Handler;
import android.os.Message;

class ThemeListHandler extends Handler {
    final MThemeListActivity activity;

    ThemeListHandler(MThemeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.areaAdapter.notifyDataSetChanged();
                // -1 selects the first area. 1 reselects the stored area and its first spot. 2 and
                // 3 select the first spot, and 3 then moves to the stored spot if it is found. Any
                // other value changes no selection.
                if (activity.viewspotType == -1) {
                    activity.selectArea(0, true);
                } else if (activity.viewspotType == 1) {
                    if (activity.selectedArea != null) {
                        // indexOf matches by equals. A stored area missing from the reloaded list
                        // gives -1 and leaves the selection unchanged.
                        int index = activity.areaList.indexOf(activity.selectedArea);
                        if (index > -1) {
                            activity.selectArea(index, true);
                            activity.spotAdapter.setSelectedPosition(0);
                            activity.spotListView.setSelection(0);
                        }
                    }
                } else if (activity.viewspotType == 2 || activity.viewspotType == 3) {
                    // For example, with type 3 and the stored spot at index 4, position 0 is set
                    // first, then overwritten by 4, and the list scrolls to row 4.
                    activity.spotAdapter.setSelectedPosition(0);
                    if (activity.viewspotType == 3&& activity.selectedSpot != null) {
                        int index = activity.spotList.indexOf(activity.selectedSpot);
                        if (index > -1) {
                            activity.spotAdapter.setSelectedPosition(index);
                            activity.spotListView.setSelection(index);
                        }
                    }
                }
                break;
            case 1:
                activity.orderAdapter.setSelectedIndex(0);
                activity.orderAdapter.notifyDataSetChanged();
                break;
        }
    }
}
