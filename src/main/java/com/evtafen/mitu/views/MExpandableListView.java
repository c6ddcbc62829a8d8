/*
 * An ExpandableListView that handles group clicks with ExpandableGroupClickListener and measures
 * itself at the full height of its content, so it shows every row instead of scrolling inside a
 * fixed height. expandAll opens one group per element of the given list.
 */
package com.evtafen.mitu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.evtafen.library.util.CollectionUtils;

import java.util.List;

public class MExpandableListView extends ExpandableListView {
    public MExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public MExpandableListView(Context context) {
        super(context);

        init();
    }

    public MExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        this.setOnGroupClickListener(new ExpandableGroupClickListener(this));


    }

    /**
     * Only the list's size is used: groups 0..size-1 are expanded. A null or empty list does
     * nothing.
     */
    public <V> void expandAll(List<V> dataSet) {
        if (CollectionUtils.isEmpty(dataSet)) {
            return;
        }

        for (int i = 0, count = dataSet.size(); i < count; i++) {
            this.expandGroup(i);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because the top two
        // bits hold the mode. AT_MOST with it lets the list grow to its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
