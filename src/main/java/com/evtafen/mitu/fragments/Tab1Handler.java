/*
 * Applies FragmentTab1 view updates on the handler's thread, chosen by msg.what. Cases 0 to 4
 * refresh the banner pager, the theme list, the banner grid and the hot-travel grid, or apply the
 * index content. Any other value does nothing.
 */
package com.evtafen.mitu.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.MPageActivityAdapter;

class Tab1Handler extends Handler {

    Tab1Handler(FragmentTab1 fragment) {
        tab = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: // 活动管理
                // Each case 0 message builds a new page adapter from marketActivities, refreshes
                // the indicators and starts auto-scroll. An empty or null list cancels scrolling
                // instead.
                if (!CollectionUtils.isEmpty(tab.marketActivities)) {
                    tab.pageAdapter = new MPageActivityAdapter(tab.context, tab.marketActivities);
                    tab.bannerPager.setAdapter(tab.pageAdapter);
                    tab.updateIndicators();
                    tab.bannerPager.startAutoScroll();
                } else
                    tab.bannerPager.cancelScroll();
                break;
            case 1: // 专题管理
                tab.themeAdapter.notifyDataSetChanged();
                // The themes view shows only when there are more theme types than the adapter's
                // max count. For example, 9 types with a max of 8 make it visible, and 8 types
                // hide it.
                tab.themesTextView.setVisibility(tab.themeTypes.size() <= tab.themeAdapter.getMaxCount() ? View.GONE : View.VISIBLE);
                break;
            case 2:
                // The grid is hidden while bannerActivities is empty or null.
                tab.bannerGrid.setVisibility(CollectionUtils.isEmpty(tab.bannerActivities) ? View.GONE : View.VISIBLE);
                tab.bannerAdapter.notifyDataSetChanged();
                break;
            case 3: //热门推荐
                tab.hotTravelGrid.setAdapter(tab.hotTravelAdapter);
                break;
            case 4: // 首页内容
                tab.applyIndexContent();
                break;
        }
    }

    final FragmentTab1 tab;
}
