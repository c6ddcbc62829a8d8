/*
 * Builds and shows a popup list of text buttons from PopMenuItem entries. Callers add items,
 * optionally style them, call buildItems to turn each item into a button inside container, and
 * then show the popup anchored to a view or at a location. setLayout replaces container and
 * popupWindow together, so it must come before the setters that touch them and before buildItems.
 * A click on a button dismisses the popup and reports to itemClickListener through
 * PopMenuItemClickListener.
 */
package com.evtafen.mitu.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.R;
import com.evtafen.mitu.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PopMenu {
    private Context context;//上下文

    /**
     * 设置文字颜色，参考R.color
     */
    private int itemTextColor;

    /**
     * item的左右间隔
     */
    private int leftMargin;

    /**
     * Both margins are applied only by buildItems and only when above zero, so set them before
     * building.
     */
    private int rightMargin;

    /**
     * 包含所有Item的容器
     */
    private LinearLayout container;

    /**
     * item点击监听器
     */
    public interface OnItemClickListener {
        /**
         * The third argument receives the item's id, not its index in the list; see
         * PopMenuItemClickListener.
         */
        void onItemClick(View view, PopMenuItem item, int position);
    }

    /**
     * setLayout replaces this with a new PopupWindow; setWidth and setHeight resize it.
     */
    PopupWindow popupWindow;

    /**
     * Kept in insertion order; duplicates are allowed, and each becomes its own button.
     */
    private List<PopMenuItem> items = new ArrayList<PopMenuItem>();

    /**
     * Read at click time by PopMenuItemClickListener, so setting it after buildItems still takes
     * effect.
     */
    OnItemClickListener itemClickListener = null;


    public PopMenu(Context context) {
        this.context = context;
        // Creates the default wrap-content popup so the menu can be shown without a custom layout.
        initPopup();
    }

    /**
     * 初始化Popmenu布局
     */
    private void initPopup() {
        if (popupWindow == null) {
            container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_popmenu_container, null);
            popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable, a background drawable and outside touchability together let a touch
            // outside the popup dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
        }
    }

    /**
     * 设置分隔线
     */
    public PopMenu setDivider(int resId) {
        // A resource id of zero or less is ignored.
        if (container != null && resId > 0) {
            container.setDividerDrawable(context.getResources().getDrawable(resId));
        }
        return this;
    }

    /**
     * 设置单个Item的文字颜色，直接传入R.color里的id即可
     */
    public PopMenu setItemTextColor(int resId) {
        // Only the resource id is stored; buildItems resolves it, and only when it is above zero,
        // so call this before building.
        this.itemTextColor = resId;
        return this;
    }

    /**
     * 设置背景颜色，参考R.color
     */
    public PopMenu setContainerColor(@ColorRes int resId) {
        // Applies to the current container at once; after setLayout replaces the container, call
        // it again.
        if (container != null && resId > 0) {
            container.setBackgroundColor(context.getResources().getColor(resId));
        }
        return this;
    }

    /**
     * 为PopupWindow设置布局
     */
    public PopMenu setLayout(int layoutResId) {
        // A layoutResId of zero or less keeps the default popup. The layout must contain
        // R.id.lly_contaier, or container becomes null and buildItems does nothing.
        if (layoutResId > 0) {
            View contentView = LayoutInflater.from(context).inflate(layoutResId, null);
            container = contentView.findViewById(R.id.lly_contaier);
            // Replaces the old popup, so sizes set earlier with setWidth or setHeight do not carry
            // over; the new one fills the screen.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            configurePopup();
            // A click on the full-screen root, outside the item buttons, dismisses the popup.
            contentView.setOnClickListener(new PopMenuDismissListener(this));
        }
        return this;
    }

    /**
     * 设置MenuPopupWindow的宽度
     *
     * @param width ，设置-1表示MATCH_PARENT，其他情况直接设置相应px即可
     */
    public PopMenu setWidth(int width) {
        // Resizes the current popup, keeping the height set by setHeight and its configuration.
        if (width < 0) {
            // Any negative value maps to MATCH_PARENT, for example -2 as well as -1.
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            popupWindow.setWidth(width);
        }
        return this;
    }

    /**
     * 为PopupWindow添加一些必须的配置
     */
    public void configurePopup() {
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 设置MenuPupuWindow的高度
     *
     * @param height ，设置负数表示WRAP_CONTENT，其他情况直接设置相应px即可
     */
    public PopMenu setHeight(int height) {
        // Resizes the current popup, keeping the width set by setWidth and its configuration.
        if (height < 0) {
            // Any negative value maps to WRAP_CONTENT, for example -1, which would otherwise mean
            // MATCH_PARENT.
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow.setHeight(height);
        }
        return this;
    }

    /**
     * 添加item
     */
    public PopMenu addItem(PopMenuItem item) {
        // Null items and items with a null or empty title are skipped without notice; nothing is
        // built until buildItems.
        if (item != null && !TextUtils.isEmpty(item.getTitle())) {
            this.items.add(item);
        }
        return this;
    }

    /**
     * 清除所有item
     */
    public void clearItems() {
        if (!CollectionUtils.isEmpty(items)) {
            items.clear();
        }
        // Also removes buttons already built, so a shown menu empties as well.
        if (container != null)
            container.removeAllViews();
    }


    /**
     * 按要求构建Item
     */
    public PopMenu buildItems() {
        // Returns unchanged with no container or no items; otherwise earlier buttons are removed
        // first, so a second call does not duplicate them.
        if (container == null || CollectionUtils.isEmpty(items)) {
            return this;
        }
        container.removeAllViews();
        int nums = items.size();
        for (int i = 0; i < nums; i++) {
            final PopMenuItem item = items.get(i);
            Button button = (Button) LayoutInflater.from(context).inflate(R.layout.layout_popmenu_item, null);
            if (item.getIconRes() > 0) {
                // The icon goes on the left side, and only when its id is above zero.
                CommonUtils.setCompoundDrawables(context, button, item.getIconRes(), 0, 0, 0);
            }
            if (itemTextColor > 0) {
                button.setTextColor(context.getResources().getColor(itemTextColor));
            }
            button.setText(item.getTitle());
            button.setOnClickListener(new PopMenuItemClickListener(this, item));
            container.addView(button);
            // addView without params gives the button LinearLayout.LayoutParams from the
            // container, so this cast holds; before addView they would be null.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
            if (leftMargin > 0) {
                layoutParams.leftMargin = leftMargin;
            }
            if (rightMargin > 0) {
                layoutParams.rightMargin = rightMargin;
            }
        }
        return this;
    }

    /**
     * 设置item的左边距和右边距
     */
    public PopMenu setMargins(int leftMargin, int rightMargin) {
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        return this;
    }

    /**
     * 展示在view的下方
     */
    public void showDropDown(View view) {
        // Does nothing while the popup is already showing, so repeated taps do not stack.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view);
        }
    }

    //在view的下方以(x,y)的坐标参数显示
    public void showDropDownWithOffset(View view, int x, int y) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view, x, y);
        }
    }

    //在view的下方以(x,y)的坐标参数显示且可设置view的重心，即gravity
    public void showDropDownWithGravity(View view, int x, int y, int gravity) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view, x, y, gravity);
        }
    }

    //跟view无关，只以坐标为标准进行展示
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Same guard as the drop-down variants; x and y are offsets from the position that gravity
        // picks in the parent's window.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        // Null clears the listener; an item click then only dismisses the popup.
        this.itemClickListener = itemClickListener;
    }


}
