/*
 * Reads a group id from each message's data bundle, stores it on the activity, and starts task 281
 * when the id is non-empty.
 */
package com.evtafen.mitu;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class DoRenHandler extends Handler
{
    final MDoRenListActivity activity;

    DoRenHandler(MDoRenListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg)
    {
        // The id is stored even when it is empty or null, which overwrites the previous one.
        activity.groupId = msg.getData().getString("groupId");
        if (!TextUtils.isEmpty(activity.groupId))
        {
            activity.newTask(281);
        }
    }
}
