/*
 * Paints the scan overlay from CameraManager's framing rectangle: a dimmed mask around it, corner
 * brackets made of eight bars, and a line stepping down inside it. Each onDraw schedules a redraw
 * of only the frame area 20 ms later, so the line keeps moving while frames can be drawn.
 * drawViewfinder just forces a full redraw.
 */
package com.evtafen.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.evtafen.zxing.camera.CameraManager;

/**
 * Drawn over the camera preview: dims all but the scan frame, marks the frame's corners and moves
 * a scan line down through it.
 */
public final class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 20L;
	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_COLOR = 0xFF00C06A;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int lineTop;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Without a camera manager or a framing rectangle nothing is drawn and no further redraw
		// is scheduled, so the animation stops until the next invalidate.
		Rect frame = CameraManager.get() == null ? null : CameraManager.get().getFramingRect();
		if (frame == null) {
			return;
		}
		int width = getWidth();
		paint.setColor(MASK_COLOR);
		// Four bands cover the area above the frame, the strips to its left and right, and the
		// area below it, leaving the frame itself undimmed.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, getHeight(), paint);

		paint.setColor(FRAME_COLOR);
		// A 500-pixel-wide frame gives 50-pixel bracket arms, and a density of 2 makes the bars 8
		// pixels thick.
		int length = frame.width() / 10;
		int thick = (int) (4 * getResources().getDisplayMetrics().density);
		canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, paint);
		canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, paint);
		canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, paint);
		canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, paint);
		canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, paint);

		// The line steps down by thick on each draw and jumps back to the top once it is outside
		// the frame or within thick of the bottom. With top 100, bottom 600 and thick 8 it goes
		// 100, 108, …, 588, 596, then 100.
		lineTop = lineTop < frame.top || lineTop >= frame.bottom - thick ? frame.top : lineTop + thick;
		// The line is inset by thick from each side and is half a bar high.
		canvas.drawRect(frame.left + thick, lineTop, frame.right - thick, lineTop + thick / 2f, paint);
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}
}
