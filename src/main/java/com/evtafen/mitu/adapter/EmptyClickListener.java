/*
 * Click listener that does nothing; attaching it makes a view clickable, so taps on that view are
 * consumed.
 */
package com.evtafen.mitu.adapter;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final DoRenPastPagerAdapter adapter;

    EmptyClickListener(DoRenPastPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // 空实现
    }
}
