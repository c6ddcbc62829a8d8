/*
 * Ties the authentication screen's commit button to a check box: the button is enabled only while
 * the box is checked.
 */
package com.evtafen.mitu;

import android.widget.CompoundButton;

class AuthenticCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final MAuthenticActivity activity;

    AuthenticCheckListener(MAuthenticActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        activity.getViewById(R.id.btn_commit).setEnabled(isChecked);
    }
}
