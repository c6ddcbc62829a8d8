/*
 * Forwards the checked radio button's id to switchTab, so the service manager screen changes tab
 * as the group's selection changes.
 */
package com.evtafen.mitu;

import android.widget.RadioGroup;

class ServiceManagerCheckListener implements RadioGroup.OnCheckedChangeListener {
    final MServiceManagerActivity activity;

    ServiceManagerCheckListener(MServiceManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        activity.switchTab(checkId);
    }
}
