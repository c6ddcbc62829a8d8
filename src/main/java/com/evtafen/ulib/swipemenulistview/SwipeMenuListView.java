package com.evtafen.ulib.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows swipe left to show the menu the menu creator built for them; a click on a
 * menu button reports the row's position, the menu and the button's index.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    SwipeMenuCreator menuCreator;
    boolean autoHeight = true;
    private OnMenuItemClickListener onMenuItemClickListener;
    private SwipeMenuAdapter menuAdapter;
    private final Interpolator openInterpolator = new DecelerateInterpolator();
    private final Interpolator closeInterpolator = new DecelerateInterpolator();
    private final int touchSlop;
    private SwipeMenuLayout touchRow;
    private SwipeMenuLayout openRow;
    private boolean swiping;
    private float downX;
    private float downY;
    private int startOffset;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        menuAdapter = new CreatorMenuAdapter(this, adapter);
        menuAdapter.setOnMenuItemClickListener(onMenuItemClickListener);
        super.setAdapter(menuAdapter);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
        if (menuAdapter != null) {
            menuAdapter.setOnMenuItemClickListener(listener);
        }
    }

    /**
     * Whether the menu buttons take the row's height (the default) or their own.
     */
    public void setAutoHeight(boolean autoHeight) {
        this.autoHeight = autoHeight;
    }

    public Interpolator getOpenInterpolator() {
        return openInterpolator;
    }

    public Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }

    void closeOpenedMenu() {
        if (openRow != null) {
            openRow.smoothCloseMenu();
            openRow = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Inside a scroll view (no height limit) the list is as high as all its rows.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            View row = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchRow = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
            // A touch on another row closes the open menu.
            if (openRow != touchRow) {
                closeOpenedMenu();
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (!swiping && !(action == MotionEvent.ACTION_MOVE && startSwipe(ev))) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            touchRow.swipe(startOffset - Math.round(ev.getX() - downX));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            swiping = false;
            openRow = touchRow.release() ? touchRow : null;
        }
        return true;
    }

    /**
     * A move mostly sideways, past the touch slop, on a row that has a menu starts a swipe: the
     * list stops its own scroll and click, and no parent takes the touch from here on.
     */
    private boolean startSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (swiping || touchRow == null || touchRow.getMenuView().getChildCount() == 0
                || Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(ev.getY() - downY)) {
            return swiping;
        }
        swiping = true;
        startOffset = touchRow.getOffset();
        getParent().requestDisallowInterceptTouchEvent(true);
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }
}
