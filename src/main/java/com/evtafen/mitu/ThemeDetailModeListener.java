/*
 * Passes the id of the newly checked radio button to onToolBarChecked, the same path
 * ThemeDetailCheckListener takes.
 */
package com.evtafen.mitu;

import android.widget.RadioGroup;

class ThemeDetailModeListener implements RadioGroup.OnCheckedChangeListener {
    final MThemeDetailActivity activity;

    ThemeDetailModeListener(MThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        activity.onToolBarChecked(i);
    }
}
