/*
 * A single-line TextView that works as a numeric stepper. A release in the left strip, buttonWidth
 * pixels wide, lowers the shown number by one, and a release in a right strip of the same width
 * raises it, within minValue and maxValue. The value lives only in the view's text. Each step
 * parses the text, changes it, writes it back and then tells the optional OnValueChangeListener.
 * buttonWidth comes from a dimension resource at construction, while viewWidth is only known after
 * a layout pass.
 */
package com.evtafen.mitu.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evtafen.mitu.R;

/**
 * 数字设置控件
 */
public class AddSubView extends TextView {

    private int buttonWidth;// 单个按钮区域宽度
    /**
     * Copied from getWidth() in onLayout. It stays 0 until the first layout, and then every x at
     * or beyond buttonWidth falls in the plus strip.
     */
    private int viewWidth;
    /**
     * 最小值,默认为0
     */
    private int minValue = 0;
    /**
     * 最大值,默认99
     */
    private int maxValue = 99;

    private OnValueChangeListener valueChangeListener = null;

    public AddSubView(Context context) {
        this(context, null);
    }

    public AddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setSingleLine(true);
        buttonWidth = (int)(getResources().getDimension(R.dimen.add_sub_width));
        // Empty text becomes "0" so that the first tap has a number to parse.
        if(TextUtils.isEmpty(getText() + "")) {
            setText("0");
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP changes the value, so a press counts once, when the finger lifts. Other
        // actions fall through to the end.
        if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            if (x < buttonWidth) {//减按钮
                int v = Integer.valueOf(getText().toString());
                // At or below minValue the release is consumed and nothing changes: with minValue
                // 0 and text "0" the value stays 0 and no callback fires.
                if (v <= minValue)
                    return true;
                v--;
                setText(Integer.toString(v));
                if (valueChangeListener != null) {
                    valueChangeListener.onValueChanged(this, v);
                }
                return true;
            } else {//加按钮
                // A touch between the strips takes neither branch and ends in the default
                // handling. Example with a 300 px view and 60 px strips: x 20 lowers the value, x
                // 250 raises it and x 150 does neither.
                if (x > viewWidth - buttonWidth) {
                    int v = Integer.valueOf(getText().toString());
                    if (v < maxValue) {
                        v++;
                        setText(Integer.toString(v));
                        if (valueChangeListener != null) {
                            valueChangeListener.onValueChanged(this, v);
                        }
                    } else {
                        return true;
                    }
                    return true;
                }
            }
        }
        // Claiming ACTION_DOWN inside either strip keeps the later ACTION_UP coming to this view,
        // even when the TextView itself would not take the press.
        return super.onTouchEvent(event)
                || (event.getAction() == MotionEvent.ACTION_DOWN
                        && (event.getX() < buttonWidth || event.getX() > viewWidth - buttonWidth));
    }

    /**
     * 获取最小值
     */
    public int getMinValue() {
        return minValue;
    }

    /**
     * 设置最小值
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    /**
     * 获取最大值
     */
    public int getMaxValue() {
        return maxValue;
    }

    /**
     * 设置最大值
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * 获取当前的ValueChange。
     */
    public OnValueChangeListener getOnValueChangeListener() {
        return valueChangeListener;
    }

    /**
     * 设置当前的ValueChange。
     */
    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.valueChangeListener = listener;
    }

    /**
     * 获取当前值
     */
    public int getValue() {
        final String content = getText().toString();
        // Unlike the touch handler, empty text reads as 0 here instead of being parsed.
        return TextUtils.isEmpty(content)
                ? 0
                : Integer.parseInt(content);
    }

    /**
     * 数字变化监听器
     */
    public static interface OnValueChangeListener {
        /**
         * 数值变化时回调
         * @param view 目标视图
         * @param value 新的数值
         */
        void onValueChanged(View view, int value);
    }
}
