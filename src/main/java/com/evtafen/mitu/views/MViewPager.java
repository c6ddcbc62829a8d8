/*
 * A ViewPager whose swiping can be switched off: when scrollEnabled is false, both touch hooks
 * return false, so swipe gestures neither get intercepted nor move pages.
 */
package com.evtafen.mitu.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 锁定滑动ViewPager
 */
public class MViewPager extends ViewPager {
    private boolean scrollEnabled = true;

    public MViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves touch events to the child views.
        return scrollEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled ? super.onTouchEvent(ev) : false;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    /**
     * Can be toggled at any time. The next touch event sees the new value.
     */
    public void setScroll(boolean scroll) {
        this.scrollEnabled = scroll;
    }
}
