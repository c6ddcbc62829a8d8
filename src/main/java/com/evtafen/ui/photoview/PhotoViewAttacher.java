package com.evtafen.ui.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zoom and pan for an ImageView through its image matrix: the picture is fitted in the view, a
 * pinch zooms it between 1x and 3x, a double tap zooms to 2x and back, a drag pans it while it is
 * larger than the view. While the picture can still pan the way the finger moves, the parent (a
 * ViewPager) is kept from taking the drag. A single tap is reported with its place relative to the
 * picture (0..1 across and down).
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	private static final float MIN_SCALE = 1f;
	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 3f;

	private final ImageView imageView;
	/** Fits the drawable in the view. */
	private final Matrix baseMatrix = new Matrix();
	/** The user's zoom and pan on top of the fit. */
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] values = new float[9];
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private OnPhotoTapListener photoTapListener;

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		GestureListener listener = new GestureListener();
		gestureDetector = new GestureDetector(imageView.getContext(), listener);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), listener);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		update();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	/** Fits the current drawable in the view again and drops any zoom. */
	public void update() {
		Drawable drawable = imageView.getDrawable();
		baseMatrix.reset();
		suppMatrix.reset();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
				&& viewWidth() > 0 && viewHeight() > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, viewWidth(), viewHeight()), Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (imageView.getDrawable() == null) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			disallowParentIntercept(getScale() > MIN_SCALE);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private int viewWidth() {
		return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
	}

	private int viewHeight() {
		return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
	}

	private float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Where the drawable is shown, in the view's content coordinates. */
	private RectF getDisplayRect() {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		drawMatrix.mapRect(rect);
		return rect;
	}

	/** Keeps the picture centred while smaller than the view, and the view covered while larger. */
	private void apply() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			suppMatrix.postTranslate(correction(rect.left, rect.right, viewWidth()),
					correction(rect.top, rect.bottom, viewHeight()));
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	private static float correction(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	private void zoomTo(float scale, float focusX, float focusY) {
		float factor = scale / getScale();
		suppMatrix.postScale(factor, factor, focusX, focusY);
		apply();
	}

	private void disallowParentIntercept(boolean disallow) {
		ViewParent parent = imageView.getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallow);
		}
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener implements
			ScaleGestureDetector.OnScaleGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			RectF rect = getDisplayRect();
			if (photoTapListener != null && rect != null && rect.width() > 0 && rect.height() > 0) {
				photoTapListener.onPhotoTap(imageView, (e.getX() - imageView.getPaddingLeft() - rect.left)
						/ rect.width(), (e.getY() - imageView.getPaddingTop() - rect.top) / rect.height());
			}
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (getScale() < MID_SCALE) {
				zoomTo(MID_SCALE, e.getX(), e.getY());
			} else {
				zoomTo(MIN_SCALE, viewWidth() / 2f, viewHeight() / 2f);
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (scaleDetector.isInProgress()) {
				return false;
			}
			suppMatrix.postTranslate(-distanceX, -distanceY);
			apply();
			// at the edge the finger pushes towards, the drag goes to the parent (the next page)
			RectF rect = getDisplayRect();
			boolean atEdge = distanceX > 0 ? rect.right <= viewWidth() + 1 : rect.left >= -1;
			disallowParentIntercept(!atEdge);
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scale = getScale();
			float factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
			suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			apply();
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			disallowParentIntercept(true);
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	}
}
