/*
 * Orders chat conversations by the time of their last message, newest first, for the sort in
 * IMHelper.sortConversations; each conversation must have a last message.
 */
package com.evtafen.mitu.im.helper;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.Comparator;

class ConversationComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareLastMessageTime((EMConversation) o1, (EMConversation) o2);
    }

    public int compareLastMessageTime(EMConversation obj1, EMConversation obj2) {
        // The arguments are read crosswise so that later timestamps sort first: if obj1 last spoke
        // at 200 and obj2 at 100, the method returns -1 and obj1 goes first.
        EMMessage message1 = obj2.getLastMessage();
        EMMessage message2 = obj1.getLastMessage();
        if (message1.getMsgTime() == message2.getMsgTime()) {
            return 0;
        } else if (message1.getMsgTime() > message2.getMsgTime()) {
            return 1;
        } else {
            return -1;
        }
    }
}
