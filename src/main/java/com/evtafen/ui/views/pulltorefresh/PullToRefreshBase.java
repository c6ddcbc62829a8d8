package com.evtafen.ui.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling view (the refreshable view) between a header and a footer that are hidden past the
 * edges. Pulling the view past its start (or end, by mode) shows the header (footer); letting go
 * once it is fully shown starts a refresh and calls the refresh listener until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** The edges that may be pulled. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /** How the header shows the pull: a line of text that names the state. */
    public enum AnimationStyle {
        TEXT
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** The view moves by half the finger's way. */
    private static final float FRICTION = 2f;

    private final boolean vertical;
    private final int touchSlop;
    private final int loadingSize;
    private final TextView headerView;
    private final TextView footerView;
    final FrameLayout refreshableViewWrapper;
    private final T refreshableView;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean dragging;
    /** 1 while pulling from the start, -1 from the end. */
    private int pullDirection = 1;
    private int pullDistance;
    private float startPos;
    private float startOther;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadingSize = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = createLoadingView(context);
        footerView = createLoadingView(context);
        resetLabels();

        T view = createRefreshableView(context, attrs);
        // The layout's attributes (and so its id) reach the inner view too; one id names the wrapper.
        if (view.getId() == getId()) {
            view.setId(NO_ID);
        }
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(headerView);
        addView(refreshableViewWrapper, vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)
                : new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        addView(footerView);
        refreshableView = view;
        // Header and footer lie just outside the view's edges.
        if (vertical) {
            setPadding(0, -loadingSize, 0, -loadingSize);
        } else {
            setPadding(-loadingSize, 0, -loadingSize, 0);
        }
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context);
        this.mode = mode;
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle style) {
        this(context, mode);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    private TextView createLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, loadingSize)
                : new LayoutParams(loadingSize, LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Views declared inside this one in a layout go into the refreshable view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
        refreshableView.setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    /**
     * Shows the header (or the footer, after a pull from the end) in the refreshing state.
     */
    public void setRefreshing() {
        refreshing = true;
        (pullDirection > 0 ? headerView : footerView).setText("正在刷新…");
        scrollPull(loadingSize);
    }

    public void onRefreshComplete() {
        refreshing = false;
        resetLabels();
        scrollPull(0);
    }

    private void resetLabels() {
        headerView.setText("下拉刷新");
        footerView.setText("上拉刷新");
    }

    private void scrollPull(int distance) {
        pullDistance = distance;
        int offset = -pullDirection * distance;
        scrollTo(vertical ? 0 : offset, vertical ? offset : 0);
    }

    private boolean canScroll(int direction) {
        return vertical ? refreshableView.canScrollVertically(direction)
                : refreshableView.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        pull(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached when no child took the touch (an empty list): the pull is followed from here.
        return pull(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN && mode != Mode.DISABLED;
    }

    /**
     * Follows a pull; true while the touch belongs to it.
     */
    private boolean pull(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        float pos = vertical ? ev.getY() : ev.getX();
        float other = vertical ? ev.getX() : ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startPos = pos;
                startOther = other;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float moved = pos - startPos;
                if (!dragging && Math.abs(moved) > touchSlop && Math.abs(moved) > Math.abs(other - startOther)) {
                    if (moved > 0 && mode.allowsStart() && !canScroll(-1)) {
                        pullDirection = 1;
                        dragging = true;
                    } else if (moved < 0 && mode.allowsEnd() && !canScroll(1)) {
                        pullDirection = -1;
                        dragging = true;
                    }
                    if (dragging) {
                        startPos = pos;
                    }
                }
                if (dragging) {
                    scrollPull(Math.round(Math.max(0f, (pos - startPos) * pullDirection) / FRICTION));
                    if (pullDistance >= loadingSize) {
                        (pullDirection > 0 ? headerView : footerView).setText("松开刷新");
                    } else {
                        resetLabels();
                    }
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (pullDistance >= loadingSize && onRefreshListener != null) {
                    setRefreshing();
                    onRefreshListener.onRefresh(this);
                } else {
                    onRefreshComplete();
                }
                return true;
        }
        return dragging;
    }
}
