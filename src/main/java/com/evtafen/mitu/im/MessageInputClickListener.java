/*
 * Switches the chat screen to text input when the message box is clicked.
 */
package com.evtafen.mitu.im;

import android.view.View;

class MessageInputClickListener implements View.OnClickListener {
    final MChatActivity activity;

    MessageInputClickListener(MChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text input is shown first, so that the focus request is made on a visible field.
        activity.showTextInput();
        activity.messageInput.requestFocus();
    }
}
