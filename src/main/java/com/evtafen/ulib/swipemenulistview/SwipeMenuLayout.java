/*
 * Holds a list row's content view and its menu view in one frame. swipe clamps the offset and
 * shifts both children left by it, so the menu, laid out beyond the right edge, slides into view.
 * release and smoothCloseMenu start a 200 ms ValueAnimator whose updates come back through
 * onAnimationUpdate into swipe, so animations and finger swipes write the same offset field. Each
 * new animation, and closeMenu, cancels the running animator first so that two never drive the
 * offset at once.
 */
package com.evtafen.ulib.swipemenulistview;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * A list row: the content, with its swipe menu laid out just past its right edge. Swiping moves
 * both to the left by the offset, which runs from 0 (closed) to the menu's width (open).
 */
public class SwipeMenuLayout extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {

    private final View contentView;
    private final SwipeMenuView menuView;
    private final Interpolator closeInterpolator;
    private final Interpolator openInterpolator;
    private ValueAnimator animator;
    private int offset;

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView, Interpolator closeInterpolator,
                           Interpolator openInterpolator) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        this.closeInterpolator = closeInterpolator;
        this.openInterpolator = openInterpolator;
        addView(contentView);
        addView(menuView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int height = contentView.getMeasuredHeight();
        // With auto height the buttons are as high as the row; else as high as their content.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), menuView.listView.autoHeight
                ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The row's height is the content's height alone, so a taller menu never makes the row
        // grow.
        setMeasuredDimension(getDefaultSize(contentView.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getMeasuredWidth();
        contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        // Centres the menu vertically: a 120 px row with an 80 px menu gives a top of 20; with
        // auto height both are equal and the top is 0.
        int menuTop = (getMeasuredHeight() - menuView.getMeasuredHeight()) / 2;
        // The menu starts at x = width, just past the right edge, so it is seen only through the
        // translation that swipe applies.
        menuView.layout(width, menuTop, width + menuView.getMeasuredWidth(), menuTop + menuView.getMeasuredHeight());
    }

    int getOffset() {
        return offset;
    }

    void swipe(int to) {
        // Clamps to 0..menu width: with a 300 px menu, 350 becomes 300 and -20 becomes 0. Before
        // the menu is laid out its width is 0, so the offset stays 0.
        offset = Math.max(0, Math.min(to, menuView.getWidth()));
        contentView.setTranslationX(-offset);
        menuView.setTranslationX(-offset);
    }

    /**
     * Ends a swipe: open when more than half of the menu shows, else closed.
     */
    boolean release() {
        // Integer halving: a 301 px menu gives 150, so an offset of 151 opens and 150 closes.
        boolean open = offset > menuView.getWidth() / 2;
        animateTo(open ? menuView.getWidth() : 0, open ? openInterpolator : closeInterpolator);
        return open;
    }

    void smoothCloseMenu() {
        animateTo(0, closeInterpolator);
    }

    public void closeMenu() {
        if (animator != null) {
            animator.cancel();
        }
        swipe(0);
    }

    private void animateTo(int to, Interpolator interpolator) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current offset, so an interrupted animation carries on from where the
        // row stands rather than jumping.
        animator = ValueAnimator.ofInt(offset, to);
        animator.setInterpolator(interpolator);
        animator.setDuration(200);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Animated values go through swipe, so they are clamped the same way as finger moves.
        swipe((Integer) animation.getAnimatedValue());
    }

    public View getContentView() {
        return contentView;
    }

    public SwipeMenuView getMenuView() {
        return menuView;
    }

    public void setPosition(int position) {
        menuView.setPosition(position);
    }
}
