/*
 * Toggles the chat screen's select and send buttons from the text field's contents, writing
 * straight to the activity's button fields. Only onTextChanged acts, so the swap follows every
 * edit, including one that deletes the last character.
 */
package com.evtafen.mitu.im;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class MessageTextWatcher implements TextWatcher {
    final MChatActivity activity;

    MessageTextWatcher(MChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text swaps the select button for send; clearing back to empty swaps them back.
        if (!TextUtils.isEmpty(s)) {
            activity.selectButton.setVisibility(View.GONE);
            activity.sendButton.setVisibility(View.VISIBLE);
        } else {
            activity.selectButton.setVisibility(View.VISIBLE);
            activity.sendButton.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is needed before or after a change, because the buttons depend only on the new text.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
