/*
 * Text block with a checkbox toggle that collapses long text to maxLine lines and expands it on
 * demand. setText applies the line limit and clears measured. The next onLayout checks the real
 * line count once: when the text fits, it lifts the limit and hides the toggle; otherwise it posts
 * ExpandRunnable, which shows the toggle and applies its checked state after layout. Toggling the
 * checkbox reruns that check, and an attached MExpandableListView is asked to lay out again so its
 * row height follows.
 */
package com.evtafen.mitu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtafen.mitu.R;

public class ExpandableTextView extends RelativeLayout implements
        CompoundButton.OnCheckedChangeListener {
    private static final int DEFAULT_MAX_LINE = 4;//默认最大显示行

    private TextView textView;//内容
    private CheckBox checkBox;//展开、收起

    /**
     * Starts false, so the toggle stays hidden and no limit is applied until setExpandable(true)
     * is called.
     */
    private boolean expandable = false;//是否可展开

    /**
     * Ensures onLayout measures only once per setText or toggle, although layout passes can
     * repeat.
     */
    private boolean measured;//是否已计算

    private int maxLine = DEFAULT_MAX_LINE;

    private MExpandableListView listView;

    public ExpandableTextView(Context context) {
        super(context);
        init(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_expandable_textview, this);
        contentView.setPadding(0, -1, 0, 0);
        textView = contentView.findViewById(R.id.tv_text);
        checkBox = contentView.findViewById(R.id.cb_checkbox);
        checkBox.setOnCheckedChangeListener(this);
        setExpandable(expandable);
    }

    public boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        checkBox.setVisibility(this.expandable ? View.VISIBLE : View.GONE);
    }

    public int getMaxLine() {
        return maxLine;
    }

    /**
     * 设置文本框显示最大行
     *
     * @param maxLine
     */
    public void setMaxLine(int maxLine) {
        // setMaxLine(0) or setMaxLine(-2) gives 4; the new value takes effect on the next setText
        // or toggle.
        this.maxLine = maxLine <= 0 ? DEFAULT_MAX_LINE : maxLine;
    }

    /**
     * 设置内容
     *
     * @param text
     */
    public void setText(String text) {
        measured = false;
        // Only an expandable view limits its lines; otherwise the full text is shown.
        if (isExpandable()) {
            textView.setMaxLines(maxLine);
        }
        textView.setText(text);
        requestLayout();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (expandable) {
            measured = false;
            // Checked means expanded, so the button then shows the close text.
            buttonView.setText(isChecked ? R.string.text_expandable_textview_close : R.string.text_expandable_textview_open);
            requestLayout();
        }
    }

    public void setListView(MExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (expandable && !measured) {
            measured = true;
            // Text that fits turns expandable off, so later setText calls show the full text
            // without the toggle until setExpandable(true) is called again.
            if (textView.getLineCount() <= maxLine) {
                textView.setMaxLines(Integer.MAX_VALUE);
                setExpandable(false);
            } else {
                // Posted so the visibility and line changes happen after the current layout pass
                // instead of inside it.
                ExpandableTextView.this.post(new ExpandRunnable());
            }
        }
    }

    class ExpandRunnable implements Runnable {

        @Override
        public void run() {
            setExpandable(true);
            if (checkBox.isChecked()) {
                textView.setMaxLines(Integer.MAX_VALUE);
            } else {
                textView.setMaxLines(maxLine);
            }
            if (listView != null) {
                listView.requestLayout();
            }
        }
    }

}
