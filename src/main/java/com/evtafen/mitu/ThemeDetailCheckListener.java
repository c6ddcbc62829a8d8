/*
 * Passes the id of the newly checked toolbar radio button to onToolBarChecked on the theme detail
 * screen.
 */
package com.evtafen.mitu;

import android.widget.RadioGroup;

class ThemeDetailCheckListener implements RadioGroup.OnCheckedChangeListener {
    final MThemeDetailActivity activity;

    ThemeDetailCheckListener(MThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        activity.onToolBarChecked(i);
    }
}
