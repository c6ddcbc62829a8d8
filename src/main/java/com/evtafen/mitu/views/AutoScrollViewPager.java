/*
 * A ViewPager whose timed page changes run through messages posted to a Handler that holds this
 * view. Starting or resuming posts MSG_SCROLL_NEXT after scrollInterval, stopping posts
 * MSG_STOP_SCROLL, and selectPage posts MSG_SELECT_PAGE with the index in arg1. Page changes made
 * through setCurrentItem or selectPage are reported to the optional OnPageListener. Cancelling,
 * restarting and detaching from the window each remove a pending MSG_SCROLL_NEXT.
 */
package com.evtafen.mitu.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动滚动viewpager
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * 滚动的间隔时间。
     */
    protected static long scrollInterval = 3000;
    /*scrolled count*/
    int scrollCount = 0;
    /*页面选中监听器*/
    private OnPageListener pageListener = null;

    protected static final int MSG_SCROLL_NEXT = 1;
    protected static final int MSG_STOP_SCROLL = 2;
    protected static final int MSG_RESERVED = 3;
    protected static final int MSG_SELECT_PAGE = 4;

    /**
     * All scroll methods share this handler, and the MSG_ codes above are the only way they talk
     * to it.
     */
    final Handler handler = new AutoScrollHandler(this);

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageListener(OnPageListener listener) {
        this.pageListener = listener;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        if (pageListener != null) {
            pageListener.onPageSelected(item);
        }
    }



    /**
     * 开始滚动
     */
    public void startAutoScroll() {
        // Resets the count and jumps to page 0 before scheduling, so each start runs from the
        // first page. Any pending step is removed first, so two starts queue only one.
        scrollCount = 0;
        setCurrentItem(0);//从第一个开始
        if (handler != null) {
            if (handler.hasMessages(MSG_SCROLL_NEXT)) {
                handler.removeMessages(MSG_SCROLL_NEXT);
            }

            handler.sendEmptyMessageDelayed(MSG_SCROLL_NEXT, scrollInterval);
        }
    }

    /**
     * 调整指定位置
     * @param index
     */
    public void selectPage(int index) {
        if (pageListener != null) {
            pageListener.onPageSelected(index);
        }

        if (handler != null) {
            // The listener hears the index at once. The page switch itself is left to the handler
            // when it processes MSG_SELECT_PAGE.
            handler.sendMessage(Message.obtain(handler, MSG_SELECT_PAGE, index, 0));
        }
    }

    /**
     * 继续滚动
     */
    public void resumeScroll() {
        if (handler != null) {
            // Keeps the current page and count and only schedules the next step after
            // scrollInterval.
            handler.sendEmptyMessageDelayed(MSG_SCROLL_NEXT, scrollInterval);
        }
    }

    /**
     * 停止滚动
     */
    public void stopScroll() {
        if (handler != null) {
            // Sent with no delay, so the handler gets it ahead of any MSG_SCROLL_NEXT still
            // waiting out its delay.
            handler.sendEmptyMessage(MSG_STOP_SCROLL);
        }
    }

    public void cancelScroll() {
        if (handler != null) {
            if (handler.hasMessages(MSG_SCROLL_NEXT)) {
                handler.removeMessages(MSG_SCROLL_NEXT);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending step when the view leaves its window, so no timed message is left
        // for a detached pager.
        if (handler != null) {
            if (handler.hasMessages(MSG_SCROLL_NEXT)) {
                handler.removeMessages(MSG_SCROLL_NEXT);
            }
        }
    }

    /**滚动状态监听器。
     *
     */
    public interface OnPageListener {
        /**
         * 通知滚动到当前tab
         *
         */
        void onPageSelected(int pageIndex);
    }
}
