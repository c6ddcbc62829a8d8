package com.evtafen.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn on a filled circle. The circle takes the colour of a plain colour background
 * given in the layout, or the one set with {@link #setSolidColor(int)}.
 */
public class CircleTextView extends TextView {

	private final Paint solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleTextView(Context context) {
		this(context, null);
	}

	public CircleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		solidPaint.setColor(0);
		if (getBackground() instanceof ColorDrawable) {
			solidPaint.setColor(((ColorDrawable) getBackground()).getColor());
			setBackground(null);
		}
	}

	public void setSolidColor(int color) {
		solidPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f,
				solidPaint);
		super.onDraw(canvas);
	}
}
