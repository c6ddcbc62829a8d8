/*
 * Enables the register screen's next button only while the check box is checked, and disables it
 * again when it is unchecked.
 */
package com.evtafen.mitu;

import android.widget.CompoundButton;

class Register1CheckListener implements CompoundButton.OnCheckedChangeListener
{
    final MUserRegister1Activity activity;

    Register1CheckListener(MUserRegister1Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        activity.getViewById(R.id.btn_next).setEnabled(isChecked);
    }
}
