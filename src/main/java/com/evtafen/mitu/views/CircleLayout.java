/*
 * A square ViewGroup that spaces its children evenly around a circle. The child with id
 * id_circle_layout_center sits in the middle, and an optional CircleLayoutPaintView gets the
 * center point of each ring child to draw connecting lines. onMeasure settles the side, stores it
 * in diameter, sizes children by fixed fractions of it and sets radiusOffset. onLayout reads those
 * fields, so it relies on a measure pass having run first. The angle step is 360 divided by the
 * child count minus one, which leaves one slot for the center child.
 */
package com.evtafen.mitu.views;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evtafen.library.util.DensityUtils;
import com.evtafen.mitu.R;

/**
 * 环形布局，子View沿圆周均匀排列
 */
public class CircleLayout extends ViewGroup {

    /*两个半径*/
    private int diameter;

    /**
     * Each ring child is a square one seventh of the diameter: at 700 px that is 100 px.
     */
    private static final float ITEM_RATIO = (1f / 7);

    /**
     * The center child's side is one third of the diameter plus 50 dp.
     */
    private static final float CENTER_RATIO = (1f / 3);

    /**
     * Pulls ring children inward by 1/24 of the diameter, which is 30 px at 720 px.
     */
    private static final float OFFSET_RATIO = (1f / 24);

    private CircleLayoutPaintView paintView;

    private double angle = 0;

    private float radiusOffset;

    public CircleLayout(Context context) {
        super(context);
        init();
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setPadding(0, 0, 0, 0);
    }

    /**
     * 设置绘制连接线的view
     *
     * @param paintView
     */
    public void setLineView(CircleLayoutPaintView paintView) {
        this.paintView = paintView;

        // Only acts when this layout already has layout params. Those params are resized to the
        // shorter screen side, and the same object is then set on the paint view, so both share
        // one size.
        ViewGroup.LayoutParams ll = getLayoutParams();
        if (ll != null) {
            ll.width = getScreenSize();
            ll.height = getScreenSize();

            paintView.setLayoutParams(ll);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);

        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);

        int width, height;
        // The square is the smaller side only when both sides are exact. Otherwise a suggested
        // minimum of 0 falls back to the shorter screen side, for example 1080 on a 1080x1920
        // portrait screen.
        if (wMode == MeasureSpec.EXACTLY && hMode == MeasureSpec.EXACTLY) {
            width = height = Math.min(wSize, hSize);
        } else {
            width = getSuggestedMinimumWidth();
            if (width == 0)
                width = getScreenSize();

            height = getSuggestedMinimumHeight();
            if (height == 0)
                height = getScreenSize();
        }

        setMeasuredDimension(width, height);

        // Taking the larger side means a non-square measurement uses its longer side for all
        // derived sizes.
        diameter = Math.max(getMeasuredWidth(), getMeasuredHeight());

        final int count = getChildCount();

        // 每个子View的宽高
        final int itemLength = (int) (diameter * ITEM_RATIO);

        // 遍历，让子View进行自我测量
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;

            // 测量子View
            int childLength = 0;
            // A child with id_circle_layout_paint gets the whole diameter, and every other child
            // that is not gone gets the ring item size.
            if (child.getId() == R.id.id_circle_layout_center) {
                childLength = MeasureSpec.makeMeasureSpec((int) (diameter * CENTER_RATIO) + DensityUtils.dp2px(this.getContext(), 50f), MeasureSpec.EXACTLY);
            } else if (child.getId() == R.id.id_circle_layout_paint) {
                childLength = MeasureSpec.makeMeasureSpec(diameter, MeasureSpec.EXACTLY);
            } else {
                childLength = MeasureSpec.makeMeasureSpec(itemLength, MeasureSpec.EXACTLY);
            }
            child.measure(childLength, childLength);
        }

        radiusOffset = diameter * OFFSET_RATIO;
    }

    private int getScreenSize() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 容器的直径
        final int layoutDiameter = diameter;
        // 子View数
        final int count = getChildCount();
        // 每个子View的宽高
        final int itemLength = (int) (layoutDiameter * ITEM_RATIO);
        // The step divides 360° evenly over all children but the center one.
        float angleDelay = (360f / (getChildCount() - 1));
        //设置圆的大小
        if (paintView != null) {
            // The dot radius is an eighth of the item size, so 100 px items give 12 px dots.
            // Clearing the points first stops points from earlier passes piling up.
            paintView.setCircleRadius(itemLength / 8);
            paintView.clearPoints();
        }
        // 遍历列表 调整子View位置
        angle = 0;
        for (int i = 0; i < count; i++) {
            // item i
            final View child = getChildAt(i);
            // Gone children and the center child take no slot and do not move the angle forward.
            if (child.getId() == R.id.id_circle_layout_center || child.getVisibility() == GONE)
                continue;
            // angle is a field that starts at 0 on each layout pass. The modulo keeps it in [0,
            // 360).
            angle = angle % 360;

            // 中心点到child中心点的线段长度
            final float realRadius = (layoutDiameter / 2f) - (itemLength / 2) - radiusOffset;

            // child中点位置(坐标), 中点-宽的一半 +（直径/2）
            final int childLeft = layoutDiameter / 2 + (int) Math.round(realRadius * Math.cos(Math.toRadians(angle)) - 0.5f * itemLength);
            // Angle 0 points right, and angles grow clockwise on screen because y points down.
            // Example with diameter 700: item 100, radiusOffset about 29.17, realRadius 350 - 50 -
            // 29.17 = 270.83. At angle 0 this gives childLeft = 350 + round(270.83 - 50) = 571 and
            // childTop = 350 + round(0 - 50) = 300.
            final int childTop = layoutDiameter / 2 + (int) Math.round(realRadius * Math.sin(Math.toRadians(angle)) - 0.5f * itemLength);

            //添加到线上
            Point point = new Point((childLeft + itemLength / 2), (childTop + itemLength / 2));
            // The point is the child's center, added in ring order so that the paint view joins
            // each child to its neighbour.
            if (paintView != null) {
                paintView.addPoint(point);
            }

            child.layout(childLeft, childTop, childLeft + itemLength, childTop + itemLength);

            angle += angleDelay;
        }
        //需要进行重新绘制
        if (paintView != null) {
            // Repaints once, after every point has been added.
            paintView.invalidate();
        }

        // 布局中心按钮
        View cView = findViewById(R.id.id_circle_layout_center);
        if (cView != null) {
            // A new click listener is attached to the center child on every layout pass.
            cView.setOnClickListener(new CircleLayoutClickListener(this));
            // Uses the measured width for both axes, so the center child is laid out as a square
            // whose top equals its left.
            int cl = layoutDiameter / 2 - cView.getMeasuredWidth() / 2;
            int ct = cl + cView.getMeasuredWidth();
            cView.layout(cl, cl, ct, ct);
        }
    }

    /**
     * 菜单项点击事件处理类。
     */
    public interface OnMenuItemClickListener {
        /**
         * 某个菜单项点击的事件处理函数。
         *
         * @param itemView 被点击的view
         * @param pos      被点击的数组下标
         */
        void onMenuItemClick(View itemView, int pos);

        /**
         * 中心按钮点击处理函数
         *
         * @param centerView 被点击的view
         */
        void onMenuCenterClick(View centerView);
    }

    OnMenuItemClickListener menuItemListener ;

    public void setOnMenuItemClickListener(OnMenuItemClickListener menuItemListener) {
        this.menuItemListener = menuItemListener;
    }

}
