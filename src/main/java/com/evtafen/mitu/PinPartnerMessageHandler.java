/*
 * Splits message codes in two. Zero and negative codes open a chat with one partner from the
 * partners list. Positive codes become the selected apply id and start task 280.
 */
package com.evtafen.mitu;

import android.os.Handler;
import android.os.Message;

import com.evtafen.mitu.beans.RelateBean;
import com.evtafen.mitu.beans.UserBean;

class PinPartnerMessageHandler extends Handler {

    private final MPinPartnerActivity activity;

    PinPartnerMessageHandler(MPinPartnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Non-positive codes carry the negated partner position
        if (msg.what <= 0) {
            // Code -3 gives index 3, and code 0 opens the first partner.
            int position = Math.abs(msg.what);
            RelateBean relate = activity.partners.get(position);
            // The chat user is built from the partner's vid, chat id and nickname.
            activity.openChat(new UserBean(relate.getRelatedUserVid(), relate.getRelatedUserChatId(), relate.getRelatedUserNickname()));
        } else {
            // For example, code 57 stores 57 as selectedApplyId before task 280 reads it.
            activity.selectedApplyId = msg.what;
            activity.newTask(280);
        }
    }
}
