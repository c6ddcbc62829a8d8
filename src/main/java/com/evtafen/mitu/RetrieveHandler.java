/*
 * Shows or hides a preview of the phone number typed on the retrieve screen, depending on the
 * message code; other codes are ignored.
 */
package com.evtafen.mitu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RetrieveHandler extends Handler
{
    final MUserRetrieveActivity activity;

    RetrieveHandler(MUserRetrieveActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg)
    {
        switch (msg.what)
        {
            case 16:
                activity.phoneLayout.setVisibility(View.VISIBLE);
                // Code 16 copies the typed text into the preview unchanged, and code 17 hides the
                // preview and clears it.
                activity.phoneText.setText(activity.phoneEdit.getText().toString());
                break;
            case 17:
                activity.phoneLayout.setVisibility(View.GONE);
                activity.phoneText.setText("");
                break;
        }
    }
}
