/*
 * Applies loaded data to the theme detail screen when a message arrives. Code 0 calls
 * setTopBarState(false), and code 1 binds the detail and the page images. Code 2 copies the
 * itinerary, reference and notice lists out of travelDetail into the screen's own lists and
 * refreshes the pin records.
 */
package com.evtafen.mitu;

import android.os.Handler;
import android.os.Message;

import com.evtafen.library.util.CollectionUtils;

class ThemeDetailHandler extends Handler {
    final MThemeDetailActivity activity;

    ThemeDetailHandler(MThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.setTopBarState(false);
                break;
            case 1:
                activity.bindDetail();
                activity.bindPageImages();
                break;
            case 2:
                // Each list is replaced only when the incoming one is non-empty, so an empty reply
                // keeps the entries already shown.
                if (!CollectionUtils.isEmpty(activity.travelDetail.getTimerShaftList())) {
                    activity.itineraries.clear();
                    activity.itineraries.addAll(activity.travelDetail.getTimerShaftList());
                    activity.itineraryAdapter.notifyDataSetChanged();
                    // The tree is expanded only after the adapter has been told about the new
                    // itineraries.
                    activity.itineraryList.expandAll(activity.itineraries);
                }

                // The pin records are refreshed whether or not any itineraries arrived.
                activity.refreshPinRecords();

                // References and notices are copied without any adapter notification in this
                // handler.
                if (!CollectionUtils.isEmpty(activity.travelDetail.getTravelReferenceList())) {
                    activity.references.clear();
                    activity.references.addAll(activity.travelDetail.getTravelReferenceList());
                }

                if (!CollectionUtils.isEmpty(activity.travelDetail.getTravelNoticeList())) {
                    activity.notices.clear();
                    activity.notices.addAll(activity.travelDetail.getTravelNoticeList());
                }
                break;
        }
    }
}
