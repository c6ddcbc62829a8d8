/*
 * Keeps the theme page pager in step with the user. The selected page is marked, auto-scrolling
 * stops while the user drags, and it resumes once the pager is idle.
 */
package com.evtafen.mitu;

import android.support.v4.view.ViewPager;

class ThemeDetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final MThemeDetailActivity activity;

    ThemeDetailPageChangeListener(MThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.pageViewPager.selectPage(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The settling state is not handled, so scrolling stays stopped until the idle state
        // arrives.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                activity.pageViewPager.resumeScroll();
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                activity.pageViewPager.stopScroll();
                break;
        }
    }
}
