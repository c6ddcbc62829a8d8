/*
 * Keeps the pin detail image pager in step with the ViewPager. Page selection is forwarded, auto
 * scrolling stops once the user drags, and it resumes when scrolling comes to rest.
 */
package com.evtafen.mitu;

import android.support.v4.view.ViewPager;

class PinDetailPageChangeListener implements ViewPager.OnPageChangeListener {

    private final MPinDetailActivity activity;

    PinDetailPageChangeListener(MPinDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.imagePager.selectPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Settling is not handled, so scrolling stays stopped from the drag until the pager
        // reaches idle.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                activity.imagePager.resumeScroll();
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                activity.imagePager.stopScroll();
                break;
        }
    }

}
