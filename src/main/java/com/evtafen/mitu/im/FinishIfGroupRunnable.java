/*
 * Finishes the chat screen only when the group named in a removal event is the one currently open.
 */
package com.evtafen.mitu.im;

class FinishIfGroupRunnable implements Runnable {
    final MChatActivity.GroupRemovalListener outer;

    private final String groupId;

    FinishIfGroupRunnable(MChatActivity.GroupRemovalListener outer, String groupId) {
        this.outer = outer;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        // chatId is compared against groupId, so events for other groups are ignored.
        if (outer.activity.chatId.equals(groupId)) {
            outer.activity.finish();
        }
    }
}
