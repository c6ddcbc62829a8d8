/*
 * Builds one row's menu buttons from a SwipeMenu's items and lays them side by side in a
 * horizontal LinearLayout. A click first closes the list's open menu, then reports the menu and
 * the button's index to the listener. The list reference is also read by the enclosing row layout
 * while measuring, for its auto height setting.
 */
package com.evtafen.ulib.swipemenulistview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The buttons of one row's swipe menu, side by side; a click on one reports its index.
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }

    /**
     * Used here to close the open menu and by SwipeMenuLayout.onMeasure to read autoHeight.
     */
    final SwipeMenuListView listView;
    private final SwipeMenu menu;
    private OnItemClickListener onItemClickListener;
    /**
     * The list position of the row this menu belongs to, set through SwipeMenuLayout.setPosition;
     * it is 0 until then.
     */
    private int position;

    public SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView) {
        super(menu.getContext());
        this.menu = menu;
        this.listView = listView;
        refresh();
    }

    /**
     * Builds the buttons again from the menu's items, after an item has changed.
     */
    public void refresh() {
        // Clears the old buttons first, so a refresh replaces them instead of adding a second set.
        removeAllViews();
        for (SwipeMenuItem item : menu.getMenuItems()) {
            LinearLayout button = new LinearLayout(getContext());
            button.setOrientation(VERTICAL);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundDrawable(item.getBackground());
            button.setOnClickListener(this);
            if (item.getIcon() != null) {
                ImageView icon = new ImageView(getContext());
                icon.setImageDrawable(item.getIcon());
                button.addView(icon);
            }
            if (!TextUtils.isEmpty(item.getTitle())) {
                TextView title = new TextView(getContext());
                title.setText(item.getTitle());
                title.setTextSize(item.getTitleSize());
                title.setTextColor(item.getTitleColor());
                button.addView(title);
            }
            // Each button is as wide as its item says and as tall as the menu, so with auto height
            // the buttons fill the row.
            addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View v) {
        listView.closeOpenedMenu();
        if (onItemClickListener != null) {
            // Only buttons are children, added in item order, so the child index equals the item's
            // index in the menu.
            onItemClickListener.onItemClick(this, menu, indexOfChild(v));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public SwipeMenu getSwipeMenu() {
        return menu;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
