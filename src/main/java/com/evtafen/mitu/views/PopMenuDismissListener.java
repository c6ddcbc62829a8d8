/*
 * Dismisses the PopMenu's current popup window, read at click time, when the attached view is
 * clicked.
 */
package com.evtafen.mitu.views;

import android.view.View;

class PopMenuDismissListener implements View.OnClickListener {
    final PopMenu popMenu;

    PopMenuDismissListener(PopMenu popMenu) {
        this.popMenu = popMenu;
    }
    @Override
    public void onClick(View v) {
        popMenu.popupWindow.dismiss();
    }
}
