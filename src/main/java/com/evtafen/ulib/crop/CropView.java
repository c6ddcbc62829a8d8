/*
 * Fits the bitmap into the view and keeps a frame, in view coordinates, inside the fitted image
 * rect. One-finger drags and pinches both go through moveFrame, which clamps the frame's size and
 * position. onSizeChanged sets the scale and resets the frame, so it has to run before drawing or
 * getCropRect. getCropRect divides by that same scale to give the frame in bitmap pixels.
 */
package com.evtafen.ulib.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The image fitted in the view, darkened outside a frame (square, or of the image's shape) that one
 * finger moves and two fingers size, always inside the image.
 */
class CropView extends View {
	private final Bitmap bitmap;
	private final boolean square;
	private final RectF imageRect = new RectF();
	private final RectF frame = new RectF();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint shade = new Paint();
	private final Paint border = new Paint();
	private final ScaleGestureDetector scaleDetector;
	private float scale;
	private float lastX, lastY;

	CropView(Context context, Bitmap bitmap, boolean square) {
		super(context);
		this.bitmap = bitmap;
		this.square = square;
		scaleDetector = new ScaleGestureDetector(context, new FrameScaleListener(this));
		shade.setColor(0x99000000);
		border.setColor(0xFFFFFFFF);
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Fit inside: a 2000 by 1000 bitmap in a 1000 by 800 view gives scale min(0.5, 0.8) = 0.5
		// and imageRect (0, 150, 1000, 650). The free frame is then 800 by 400 at (100, 200, 900,
		// 600); a square frame would be 400 by 400.
		scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
		float iw = bitmap.getWidth() * scale;
		float ih = bitmap.getHeight() * scale;
		imageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
		float fw = square ? Math.min(iw, ih) * 0.8f : iw * 0.8f;
		float fh = square ? fw : ih * 0.8f;
		frame.set(imageRect.centerX() - fw / 2, imageRect.centerY() - fh / 2, imageRect.centerX() + fw / 2,
				imageRect.centerY() + fh / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, null, imageRect, paint);
		// The top and bottom bands span the image's width, while the side bands cover only the
		// frame's height, so no area is shaded twice.
		canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, shade);
		canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, shade);
		canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, shade);
		canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, shade);
		canvas.drawRect(frame, border);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first so that a pinch can start; a one-finger move drags
		// only while no pinch is in progress.
		scaleDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
				&& !scaleDetector.isInProgress()) {
			moveFrame(event.getX() - lastX, event.getY() - lastY, 1);
		}
		// When the first finger lifts, the other one goes on.
		int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
		// Stored on every event, ACTION_DOWN included, so the first move's delta starts at the
		// touch point.
		lastX = event.getX(index);
		lastY = event.getY(index);
		return true;
	}

	/** Moves the frame by dx, dy and scales it about its centre by factor, keeping it in the image. */
	final void moveFrame(float dx, float dy, float factor) {
		// These are the largest factor that still fits the image and the smallest that keeps the
		// longer side at 64 px: a 400 by 400 frame in a 1000 by 500 image allows 0.16 to 1.25.
		float max = Math.min(imageRect.width() / frame.width(), imageRect.height() / frame.height());
		float min = 64 / Math.max(frame.width(), frame.height());
		factor = Math.min(max, Math.max(min, factor));
		float w = frame.width() * factor;
		float h = frame.height() * factor;
		// Because the factor is capped at max, w is within the image's width, so clamping the new
		// left between the image's left and its right minus w always has room.
		float left = Math.max(imageRect.left, Math.min(frame.centerX() + dx - w / 2, imageRect.right - w));
		float top = Math.max(imageRect.top, Math.min(frame.centerY() + dy - h / 2, imageRect.bottom - h));
		frame.set(left, top, left + w, top + h);
		invalidate();
	}

	/** The frame in the bitmap's pixels. */
	Rect getCropRect() {
		// Converts back to bitmap pixels: frame (100, 200, 900, 600) with imageRect at (0, 150)
		// and scale 0.5 gives (200, 100, 1800, 900).
		Rect rect = new Rect(Math.round((frame.left - imageRect.left) / scale),
				Math.round((frame.top - imageRect.top) / scale), Math.round((frame.right - imageRect.left) / scale),
				Math.round((frame.bottom - imageRect.top) / scale));
		// Rounding can push an edge a pixel past the bitmap; intersect trims it back.
		rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		if (square) {
			// Rounding can also make a square frame's sides differ by one, so both sides take the
			// smaller.
			rect.right = rect.left + Math.min(rect.width(), rect.height());
			rect.bottom = rect.top + rect.width();
		}
		return rect;
	}

	static class FrameScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		final CropView view;

		FrameScaleListener(CropView view) {
			this.view = view;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// A pinch only resizes the frame. Returning true makes each factor relative to the
			// previous event, so applying it to the current frame compounds correctly.
			view.moveFrame(0, 0, detector.getScaleFactor());
			return true;
		}
	}
}
