package com.evtafen.mitu.im;

import android.view.View;

class InputFocusListener implements View.OnClickListener {
    final MChatActivity activity;

    InputFocusListener(MChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text input is shown first so the focus request lands on a visible field.
        activity.showTextInput();
        activity.messageInput.requestFocus();
    }
}
