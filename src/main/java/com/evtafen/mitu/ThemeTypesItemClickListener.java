/*
 * Opens the theme list for the tapped type, passing both the themeTypes entry at position i and
 * that position itself to openThemeList.
 */
package com.evtafen.mitu;

import android.view.View;
import android.widget.AdapterView;

class ThemeTypesItemClickListener implements AdapterView.OnItemClickListener {
    final MThemeTypesActivity activity;

    ThemeTypesItemClickListener(MThemeTypesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        activity.openThemeList(activity.themeTypes.get(i), i);
    }
}
