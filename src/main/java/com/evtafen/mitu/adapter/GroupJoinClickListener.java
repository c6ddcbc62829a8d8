/*
 * Handles taps on a live page's group button. A user who is not logged in is sent to login. If the
 * button carries a tag, the bean's attendance flag chooses between opening the group chat and
 * asking to join. With no tag, it asks the adapter's handler to fetch group info and disables the
 * button.
 */
package com.evtafen.mitu.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.DoRenBean;
import com.evtafen.mitu.im.helper.IMHelper;
import com.evtafen.mitu.util.ActivityLauncher;

class GroupJoinClickListener implements View.OnClickListener {
    private final DoRenBean doren;
    final DoRenPagerAdapter adapter;

    GroupJoinClickListener(DoRenPagerAdapter adapter, DoRenBean doren) {
        this.adapter = adapter;
        this.doren = doren;
    }

    @Override
    public void onClick(View v) {
        if (!UserCache.isLoggedIn()) {
            // 未登录，去登陆
            ActivityLauncher.startLogin(adapter.context);
            return;
        }
        // Only the presence of a tag is checked; the tag's value is never read here.
        if (v.getTag() != null) {
            // Only the exact string "true" counts as attended; null or any other value leads to a
            // join request.
            if ("true".equals(doren.getIfHaveAttended())) {
                // 已经加群，进入群聊
                ActivityLauncher.startChat(adapter.context, 2, doren.getGroupId(), null, 0);
            } else {
                // 没有加入该群，申请加群
                IMHelper.requestJoinGroup((BaseActivity) adapter.context, doren.getGroupId());
            }
        } else { // groupInfo尚未获取，请求获取
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putString("groupId", doren.getGroupId());
            msg.setData(b);
            adapter.handler.sendMessage(msg);
            // Once disabled, this button sends no further fetch messages until something enables
            // it again.
            v.setEnabled(false);
        }

    }
}
