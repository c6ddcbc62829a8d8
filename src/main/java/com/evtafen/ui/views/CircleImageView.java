/*
 * Draws the view's image centre-cropped into a circle inside the padded content box, then strokes
 * a ring around it. Bitmap drawables are used directly; any other drawable is rendered once into a
 * cached bitmap, which is kept until the drawable changes.
 */
package com.evtafen.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its picture cropped to a circle, ringed by a border (white, 2dp, until
 * {@link #setBorderColor(int)}).
 */
public class CircleImageView extends ImageView {

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	/** The last drawable drawn and its bitmap, so a non-bitmap drawable is rendered once. */
	private Drawable shownDrawable;
	private Bitmap shownBitmap;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.WHITE);
		// The 2dp default ring width is converted to pixels by the screen density.
		borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmap();
		// The circle's diameter is the shorter side of the content area.
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		if (bitmap == null || size <= 0) {
			return;
		}
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// centre-crop the bitmap onto the circle's square
		float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		float border = borderPaint.getStrokeWidth();
		// The radius is reduced by the full stroke width so the picture stays inside the ring.
		canvas.drawCircle(cx, cy, size / 2f - border, bitmapPaint);
		// The ring is centred half a stroke in, so its outer edge meets the square's edge.
		canvas.drawCircle(cx, cy, size / 2f - border / 2f, borderPaint);
	}

	private Bitmap getBitmap() {
		Drawable drawable = getDrawable();
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// The drawable is rendered again only when it changes or when nothing was cached.
		if (drawable != shownDrawable || shownBitmap == null) {
			shownDrawable = drawable;
			shownBitmap = null;
			// The bitmap is at least as large as the view: a 48 px drawable in a 100 px view
			// renders at 100 px.
			int w = drawable == null ? 0 : Math.max(drawable.getIntrinsicWidth(), getWidth());
			int h = drawable == null ? 0 : Math.max(drawable.getIntrinsicHeight(), getHeight());
			// A zero size leaves shownBitmap null, and onDraw then draws nothing.
			if (w > 0 && h > 0) {
				shownBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(shownBitmap);
				drawable.setBounds(0, 0, w, h);
				drawable.draw(canvas);
			}
		}
		return shownBitmap;
	}
}
