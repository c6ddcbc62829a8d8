/*
 * Forwards the checked radio button id to the invites activity, which switches its visible tab.
 */
package com.evtafen.mitu;

import android.widget.RadioGroup;

/**
 * 处理邀请页标签切换
 * 
 */
class InvitesTabListener implements RadioGroup.OnCheckedChangeListener {
    
    final MUserInvitesActivity activity;
    
    InvitesTabListener(MUserInvitesActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.showTab(checkedId);
    }
}
