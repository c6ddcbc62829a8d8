/*
 * Forwards each radio group selection to MainActivity.showTab, passing the checked button's view
 * id unchanged.
 */
package com.evtafen.mitu;

import android.widget.RadioGroup;

class MainTabCheckListener implements RadioGroup.OnCheckedChangeListener
{
    final MainActivity activity;

    MainTabCheckListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        activity.showTab(checkedId);
    }
}
