/*
 * Forwards ViewPager page and scroll-state events to FragmentTab1's banner pager, so auto-scroll
 * pauses while the user drags and resumes once the pager is idle.
 */
package com.evtafen.mitu.fragments;

import android.support.v4.view.ViewPager;

class Tab1PageChangeListener implements ViewPager.OnPageChangeListener {
    Tab1PageChangeListener(FragmentTab1 fragment) {
        tab = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        tab.bannerPager.selectPage(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            // 0 is ViewPager.SCROLL_STATE_IDLE and 1 is SCROLL_STATE_DRAGGING. State 2, settling,
            // changes nothing.
            case 0:
                tab.bannerPager.resumeScroll();
                break;
            case 1:
                tab.bannerPager.stopScroll();
                break;
        }
    }

    final FragmentTab1 tab;
}
