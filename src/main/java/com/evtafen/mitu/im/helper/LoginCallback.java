/*
 * After a successful chat login, fetches the user's groups from the server, loads every stored
 * conversation into the SDK, and rebuilds the sorted conversation list. Progress and errors are
 * ignored.
 */
package com.evtafen.mitu.im.helper;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

class LoginCallback implements EMCallBack {
    @Override
    public void onSuccess() {
        try {
            // If the group fetch fails, the error is only printed and the conversations still
            // load.
            EMGroupManager.getInstance().getGroupsFromServer();
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        // This runs first, so IMHelper.loadConversations reads the freshly loaded set from
        // getAllConversations.
        EMChatManager.getInstance().loadAllConversations();
        IMHelper.loadConversations();
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onError(int error, String message) {
    }
}
