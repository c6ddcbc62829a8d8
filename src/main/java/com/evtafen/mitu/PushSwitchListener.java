/*
 * Saves the push switch state as a preference.
 */
package com.evtafen.mitu;

import android.widget.CompoundButton;

import com.evtafen.mitu.app.UserCache;

class PushSwitchListener implements CompoundButton.OnCheckedChangeListener{
    
    final MAppSettingActivity activity;
    
    PushSwitchListener(MAppSettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stored as the text "true" or "false" under key_push, not as a boolean.
        UserCache.putPref("key_push", String.valueOf(isChecked));
        
    }
    

}
