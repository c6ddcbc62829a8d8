package com.evtafen.ulib.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * A value between min and max, shown between an up button (one more) and a down button (one less).
 * Stepping past either end wraps round to the other; holding a button steps on every long-press
 * update interval. The value shows as its displayed value, else through the formatter, else as a
 * number.
 */
public class NumberPicker extends LinearLayout {

	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	public interface Formatter {
		String format(int value);
	}

	private static final Formatter TWO_DIGIT_FORMATTER = new TwoDigitFormatter();

	private final TextView valueText;
	private int minValue;
	private int maxValue;
	private int value;
	private String[] displayedValues;
	private Formatter formatter;
	private OnValueChangeListener listener;
	private long longPressInterval = 300;

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		valueText = new TextView(context);
		valueText.setGravity(Gravity.CENTER);
		valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		addView(stepButton(context, "▲", 1));
		addView(valueText);
		addView(stepButton(context, "▼", -1));
		updateText();
	}

	private Button stepButton(Context context, String text, int step) {
		Button button = new Button(context);
		button.setText(text);
		Stepper stepper = new Stepper(step);
		button.setOnClickListener(stepper);
		button.setOnLongClickListener(stepper);
		button.setOnTouchListener(stepper);
		return button;
	}

	public static Formatter getTwoDigitFormatter() {
		return TWO_DIGIT_FORMATTER;
	}

	public void setFormatter(Formatter formatter) {
		this.formatter = formatter;
		updateText();
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
		if (maxValue < minValue) {
			maxValue = minValue;
		}
		setValue(value);
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		if (minValue > maxValue) {
			minValue = maxValue;
		}
		setValue(value);
	}

	/** Sets the value, kept within min and max, without telling the listener. */
	public void setValue(int value) {
		this.value = Math.max(minValue, Math.min(value, maxValue));
		updateText();
	}

	public int getValue() {
		return value;
	}

	/** The texts shown for min to max, in order. */
	public void setDisplayedValues(String[] displayedValues) {
		this.displayedValues = displayedValues;
		updateText();
	}

	public void setOnLongPressUpdateInterval(long intervalMillis) {
		longPressInterval = intervalMillis;
	}

	public void setOnValueChangedListener(OnValueChangeListener listener) {
		this.listener = listener;
	}

	final void step(int step) {
		int oldValue = value;
		int newValue = value + step;
		if (newValue > maxValue) {
			newValue = minValue;
		} else if (newValue < minValue) {
			newValue = maxValue;
		}
		if (newValue == oldValue) {
			return;
		}
		value = newValue;
		updateText();
		if (listener != null) {
			listener.onValueChange(this, oldValue, newValue);
		}
	}

	private void updateText() {
		if (displayedValues != null && value - minValue < displayedValues.length) {
			valueText.setText(displayedValues[value - minValue]);
		} else {
			valueText.setText(formatter != null ? formatter.format(value) : String.valueOf(value));
		}
	}

	/** One step on a click; while held, one step each long-press update interval. */
	class Stepper implements OnClickListener, OnLongClickListener, OnTouchListener, Runnable {
		final int step;

		Stepper(int step) {
			this.step = step;
		}

		@Override
		public void onClick(View v) {
			step(step);
		}

		@Override
		public boolean onLongClick(View v) {
			run();
			return true;
		}

		@Override
		public void run() {
			step(step);
			postDelayed(this, longPressInterval);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				removeCallbacks(this);
			}
			return false;
		}
	}

	static class TwoDigitFormatter implements Formatter {
		@Override
		public String format(int value) {
			return String.format(Locale.getDefault(), "%02d", value);
		}
	}
}
