/*
 * Click handler for one built menu button: it dismisses the popup first, then reports the view and
 * item to PopMenu's listener, passing the item's id as the position argument.
 */
package com.evtafen.mitu.views;

import android.view.View;

class PopMenuItemClickListener implements View.OnClickListener {
    final PopMenu popMenu;
    private final PopMenuItem item;

    PopMenuItemClickListener(PopMenu popMenu, PopMenuItem item) {
        this.popMenu = popMenu;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        popMenu.popupWindow.dismiss();//item被点击之后PopupWindow自动消失
        if (popMenu.itemClickListener != null) {
            popMenu.itemClickListener.onItemClick(v, item, item.getId());
        }
    }
}
