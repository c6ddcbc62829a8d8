/*
 * Links the confirm button to a check box: the btn_sure button is enabled exactly while the
 * watched box is checked.
 */
package com.evtafen.mitu;

import android.widget.CompoundButton;

class RaiseAddSureCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MRaiseAddActivity activity;

    RaiseAddSureCheckListener(MRaiseAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.getViewById(R.id.btn_sure).setEnabled(isChecked);
    }
}
