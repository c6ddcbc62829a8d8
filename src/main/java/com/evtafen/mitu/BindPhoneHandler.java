/*
 * Shows or hides a preview of the phone number being bound, driven by message codes on the
 * handler's thread.
 */
package com.evtafen.mitu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtafen.mitu.util.CommonUtils;

class BindPhoneHandler extends Handler
{
    final MUserPhoneBindActivity activity;

    BindPhoneHandler(MUserPhoneBindActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg)
    {
        switch (msg.what)
        {
            case 16:
                // Code 16 shows the preview, with the typed number masked by
                // CommonUtils.maskSensitive in mode 1.
                activity.phoneLayout.setVisibility(View.VISIBLE);
                activity.phoneText.setText(CommonUtils.maskSensitive(activity.phoneInput.getText().toString(), 1));
                break;
            case 17:
                // Code 17 hides the preview and clears its text. Other codes are ignored.
                activity.phoneLayout.setVisibility(View.GONE);
                activity.phoneText.setText("");
                break;
        }
    }
}
