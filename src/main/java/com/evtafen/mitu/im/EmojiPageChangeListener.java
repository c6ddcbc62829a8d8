/*
 * Keeps two page-indicator dots in step with the emoji pager. Selecting a page sets that page's
 * dot to image level 1 and the other dot to 0. Only two pages are handled, and the dot views are
 * passed in rather than looked up here.
 */
package com.evtafen.mitu.im;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {
    final MChatActivity activity;
    private final ImageView first;
    private final ImageView second;

    EmojiPageChangeListener(MChatActivity activity, ImageView first, ImageView second) {
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    /**
     * Scroll progress and scroll state need no handling; only the final selected page changes the
     * dots.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Level 1 marks the selected page's dot; positions other than 0 and 1 leave both dots
        // unchanged.
        if (position == 0) {
            first.setImageLevel(1);
            second.setImageLevel(0);
        } else if (position == 1) {
            first.setImageLevel(0);
            second.setImageLevel(1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
