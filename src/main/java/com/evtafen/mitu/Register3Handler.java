/*
 * Calls showSmsInput on the register activity for every message it receives, whatever the message
 * code.
 */
package com.evtafen.mitu;

import android.os.Handler;
import android.os.Message;

class Register3Handler extends Handler
{
    final MUserRegister3Activity activity;

    Register3Handler(MUserRegister3Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg)
    {
        activity.showSmsInput();
    }
}
