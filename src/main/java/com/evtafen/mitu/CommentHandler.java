/*
 * Turns message 16 into a new task of type 257 on the comment activity. Every other message code
 * is ignored.
 */
package com.evtafen.mitu;

import android.os.Handler;
import android.os.Message;

class CommentHandler extends Handler
{
    final MCommentActivity activity;

    CommentHandler(MCommentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg)
    {
        switch (msg.what)
        {
            case 16:
                activity.newTask(257);
                break;
        }
    }
}
