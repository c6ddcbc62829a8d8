/*
 * Switches the invite form's place text with a check box: checked shows the cached local city
 * name, and unchecked shows a fixed place name.
 */
package com.evtafen.mitu;

import android.widget.CompoundButton;

import com.evtafen.mitu.app.UserCache;

class InviteAddCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final MInviteAddActivity activity;

    InviteAddCheckListener(MInviteAddActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        activity.placeText.setText(isChecked ? UserCache.localCityName : "秘途火星基地");
    }
}
