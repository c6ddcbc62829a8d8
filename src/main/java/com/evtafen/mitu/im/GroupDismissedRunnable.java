/*
 * Closes the chat screen with a toast when the group shown in it has been dissolved.
 */
package com.evtafen.mitu.im;

import com.evtafen.mitu.util.ToastUtil;

class GroupDismissedRunnable implements Runnable {
    final MChatActivity.GroupRemovalListener outer;

    private final String groupId;
    private final String groupName;

    GroupDismissedRunnable(MChatActivity.GroupRemovalListener outer, String groupId, String groupName) {
        this.outer = outer;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    @Override
    public void run() {
        // Nothing happens, not even the toast, when the dissolved group is not the open chat.
        if (outer.activity.chatId.equals(groupId)) {
            // The toast text is built from the group name passed in with the event.
            ToastUtil.showLongToast(groupName + "已被群主解散！");
            outer.activity.finish();
        }
    }
}
