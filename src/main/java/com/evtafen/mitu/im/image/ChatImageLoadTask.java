/*
 * Background task that decodes a chat image and shows it in an ImageView. doInBackground takes
 * seven positional parameters and decodes the local file, or the thumbnail for received messages.
 * onPostExecute shows and caches the bitmap and installs a click handler for the big-image view.
 * It asks for the message again when nothing could be shown and the message failed.
 */
package com.evtafen.mitu.im.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.evtafen.library.util.NetworkUtils;
import com.evtafen.mitu.im.helper.BitmapCache;
import com.easemob.chat.EMMessage;
import com.easemob.util.ImageUtils;

import java.io.File;

/**
 * 加载聊天图片的异步任务。
 */
public class ChatImageLoadTask extends AsyncTask {
    /**
     * These fields are filled from the execute parameters, and ImageOpenListener and
     * FetchMessageRunnable read them later.
     */
    Activity activity;
    EMMessage.ChatType chatType;
    private ImageView imageView = null;
    String localPath = null, thumbnailPath = null, remotePath = null;
    EMMessage message = null;

    @Override
    protected Object doInBackground(Object... params) {
        return decodeImage(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showImage((Bitmap) result);
    }

    protected Bitmap decodeImage(Object... obj) {
        Bitmap bitmap = null;
        // The parameters must be given in this order: thumbnail path, local path, remote path,
        // chat type, ImageView, Activity, message.
        thumbnailPath = (String) obj[0];
        localPath = (String) obj[1];
        remotePath = (String) obj[2];
        chatType = (EMMessage.ChatType) obj[3];
        imageView = (ImageView) obj[4];
        activity = (Activity) obj[5];
        message = (EMMessage) obj[6];

        //先检查本地图片是否存在
        if (new File(localPath).exists()) {
            // 如果有本地图片,就加载本地图片
            bitmap = ImageUtils.decodeScaleImage(localPath, 320, 480);
        } else {
            //然后检查本地的缩略图是否存在
            if (message.direct == EMMessage.Direct.RECEIVE) {
                // For sent messages only the local file is tried, so a missing local file gives
                // null.
                if (new File(thumbnailPath).exists()) {
                    bitmap = ImageUtils.decodeScaleImage(thumbnailPath, 240, 240);
                }
            }
        }
        return bitmap;
    }

    protected void showImage(Bitmap bitmap) {
        // The bitmap is cached under thumbnailPath even when it was decoded from the local file.
        if (bitmap != null) {
            // 加载图片成功,就显示
            imageView.setImageBitmap(bitmap);
            BitmapCache.getInstance().putBitmap(thumbnailPath, bitmap);
            imageView.setClickable(true);
            // The tag holds thumbnailPath, which is the same key used for the cache.
            imageView.setTag(thumbnailPath);
            imageView.setOnClickListener(new ImageOpenListener(this));
        } else {
            // 否则消息状态为失败且有网络时，重新获取消息
            if ((message.status == EMMessage.Status.FAIL) && NetworkUtils.isNetworkAvailable(activity)) {
                // 避免阻塞主线程
                new Thread(new FetchMessageRunnable(this)).start();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


}
