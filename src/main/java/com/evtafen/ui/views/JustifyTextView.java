/*
 * Redraws the laid-out text itself, so that each line except a paragraph's last spreads its spare
 * width evenly between its characters.
 */
package com.evtafen.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose lines fill the whole width: the room left on each line is spread between its
 * characters. The last line of each paragraph keeps its natural spacing.
 */
public class JustifyTextView extends TextView {

	public JustifyTextView(Context context) {
		super(context);
	}

	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		if (layout == null) {
			super.onDraw(canvas);
			return;
		}
		TextPaint paint = getPaint();
		// Text is drawn here rather than through TextView, so the paint needs the current colour
		// and state.
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		CharSequence text = getText();
		float left = getTotalPaddingLeft();
		float width = getWidth() - left - getTotalPaddingRight();
		for (int i = 0; i < layout.getLineCount(); i++) {
			String line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
			float y = getTotalPaddingTop() + layout.getLineBaseline(i);
			// A line ending in a newline, or the text's last line, closes a paragraph and keeps
			// natural spacing.
			boolean paragraphEnd = i == layout.getLineCount() - 1 || line.endsWith("\n");
			line = line.replace("\n", "");
			// A line under two characters has no gap to widen.
			if (paragraphEnd || line.length() < 2) {
				canvas.drawText(line, left, y, paint);
				continue;
			}
			// Width 300 with 270 px of text over 11 characters gives 30/10, so 3 px is added after
			// each character.
			float gap = (width - paint.measureText(line)) / (line.length() - 1);
			float x = left;
			for (int c = 0; c < line.length(); c++) {
				String ch = line.substring(c, c + 1);
				canvas.drawText(ch, x, y, paint);
				x += paint.measureText(ch) + gap;
			}
		}
	}
}
