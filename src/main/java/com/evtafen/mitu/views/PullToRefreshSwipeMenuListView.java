/*
 * A pull-to-refresh wrapper whose refreshable content is a SwipeMenuListView that pulls
 * vertically. createRefreshableView builds an inner list subclass and gives it a fixed id. In that
 * subclass, setEmptyView calls are routed to the wrapper, while setEmptyViewInternal reaches the
 * list's own setEmptyView.
 */
package com.evtafen.mitu.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.evtafen.mitu.R;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshAdapterViewBase;
import com.evtafen.ui.views.pulltorefresh.internal.EmptyViewMethodAccessor;
import com.evtafen.ulib.swipemenulistview.SwipeMenuListView;

public class PullToRefreshSwipeMenuListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

    public PullToRefreshSwipeMenuListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshSwipeMenuListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshSwipeMenuListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView swipeMenuListView;
        // On API 9 and later the Api9 subclass is used. Its overScrollBy only passes through to
        // super.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            swipeMenuListView = new InternalListViewApi9(context, attrs);
        } else {
            swipeMenuListView = new InternalListView(context, attrs);
        }

        // A fixed id for the inner list, so it can be found by that id.
        swipeMenuListView.setId(R.id.swipemenulistview);
        return swipeMenuListView;
    }

    @TargetApi(9)
    final class InternalListViewApi9 extends InternalListView {

        public InternalListViewApi9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                       int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                       boolean isTouchEvent) {
            // Passes every argument through unchanged.
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
    }

    class InternalListView extends SwipeMenuListView implements EmptyViewMethodAccessor {

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Hands the empty view to the wrapper instead of attaching it to the list.
            PullToRefreshSwipeMenuListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            // Calls the list's own setEmptyView. Calling the overridden setEmptyView here would
            // route back to the wrapper.
            super.setEmptyView(emptyView);
        }
    }
}
