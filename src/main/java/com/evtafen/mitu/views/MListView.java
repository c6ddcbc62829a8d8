/*
 * A ListView whose only change is to measurement: its height is measured against an effectively
 * unbounded limit.
 */
package com.evtafen.mitu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

//以最大高度测量，显示全部条目
public class MListView extends ListView {
    public MListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MListView(Context context) {
        super(context);
    }

    public MListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the 30 size bits of a MeasureSpec. AT_MOST makes the list
        // report the total height of its items.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
