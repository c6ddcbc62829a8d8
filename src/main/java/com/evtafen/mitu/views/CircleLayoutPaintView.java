/*
 * Draws the connecting graphic for CircleLayout: a closed loop of lines through the stored points,
 * then a filled dot on each point. The points and the dot radius are set from outside through
 * clearPoints, addPoint and setCircleRadius. They appear only once invalidate leads to onDraw.
 */
package com.evtafen.mitu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.evtafen.library.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleLayoutPaintView extends View {

    /**
     * 线框的画笔
     */
    private Paint linePaint;

    /**
     * 圆的画笔
     */
    private Paint pointPaint;

    //圆点的半径
    private int circleRadius = 15;

    /**
     * Kept in the order added. Drawing links each point to the next one and the last back to the
     * first.
     */
    private List<Point> points = new ArrayList<>();

    public CircleLayoutPaintView(Context context) {
        super(context);
        init();
    }

    public CircleLayoutPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleLayoutPaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 初始化画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(15);      //线的宽度
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(0x77FF8B8A);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(0xFFFF8B8A);

    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        // Line thickness follows the dot size: a radius of 12 gives a stroke of 12 / 2 + 5 = 11.
        linePaint.setStrokeWidth(circleRadius / 2 + 5);
    }

    public void clearPoints() {
        this.points.clear();
    }

    public void addPoint(Point point) {
        this.points.add(point);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // An empty list draws nothing at all.
        if (CollectionUtils.isEmpty(points)) return;

        int count = points.size();
        // A single point gets only its dot. With two points the same segment is drawn twice, once
        // in each direction.
        if (count >= 2) {
            // 画线
            Point startPoint;
            Point endPoint;
            float strokeWidth = linePaint.getStrokeWidth();
            for (int index = 0; index < count; index++) {
                startPoint = points.get(index);
                if (index == count - 1) {
                    endPoint = points.get(0);
                } else {
                    endPoint = points.get(index + 1);
                }

                // Each segment is drawn twice with the same stroke, shifted by half the stroke
                // width and by minus a quarter of it, so two bands of different color sit side by
                // side. With stroke 11 the shifts are 5.5 and -2.75.
                float offset = strokeWidth / 2;
                // The color is set again on each pass because both draw calls share linePaint.
                linePaint.setColor(0x77FFFFFF);
                canvas.drawLine(startPoint.x + offset, startPoint.y + offset, endPoint.x + offset, endPoint.y + offset, linePaint);
                linePaint.setColor(0x23FF8B8A);
                canvas.drawLine(startPoint.x - offset / 2, startPoint.y - offset / 2, endPoint.x - offset / 2, endPoint.y - offset / 2, linePaint);
            }
        }

        // 画点
        for (Point point : points) {
            // 画孔
            canvas.drawCircle(point.x, point.y, circleRadius, pointPaint);
        }
    }
}
