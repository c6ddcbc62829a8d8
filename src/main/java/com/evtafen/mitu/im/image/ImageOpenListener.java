/*
 * Opens the big-image screen when a chat thumbnail is tapped. The local file is passed when it
 * exists, otherwise the remote path. A received image that has not yet been acknowledged is marked
 * read and a read receipt is sent before the screen opens.
 */
package com.evtafen.mitu.im.image;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evtafen.mitu.R;
import com.evtafen.mitu.im.IMShowbigImageActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.io.File;

/**
 * 缩略图被点击后打开大图页
 */
class ImageOpenListener implements View.OnClickListener {
    final ChatImageLoadTask outer;

    ImageOpenListener(ChatImageLoadTask outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        // Until thumbnailPath is set, a tap does nothing.
        if (outer.thumbnailPath != null) {
            Intent intent = new Intent(outer.activity, IMShowbigImageActivity.class);
            File file = new File(outer.localPath);
            // 如果本地图片存在就加载本地图片，不存在就从服务器下载
            if (file.exists()) {
                intent.putExtra("uri", Uri.fromFile(file));
            } else {
                intent.putExtra("remotepath", outer.remotePath);
            }

            outer.message.getChatType();
            EMMessage.ChatType chatType = EMMessage.ChatType.Chat;
            if ((outer.message != null) && (outer.message.direct == EMMessage.Direct.RECEIVE)) {
                if (!outer.message.isAcked) {
                    // 标记为已读并发送已读回执
                    outer.message.isAcked = true;
                    try {
                        EMChatManager.getInstance().ackMessageRead(outer.message.getFrom(), outer.message.getMsgId());
                    } catch (Exception e) {
                        // A failed receipt is only logged, and the screen still opens.
                        e.printStackTrace();
                    }
                }
            }

            outer.activity.startActivity(intent);
            // The fade animations come from the app's R.anim resources.
            outer.activity.overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
        }
    }
}
