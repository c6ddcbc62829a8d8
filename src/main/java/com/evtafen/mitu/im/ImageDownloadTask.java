/*
 * Runnable that downloads a remote image into the big-image screen's local path through the
 * HttpFileManager it is given, and reports progress and the result through the supplied callback.
 */
package com.evtafen.mitu.im;

import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;

import java.util.Map;

/**
 * 图片下载任务，把远程图片下载到IMShowbigImageActivity的本地路径。
 */
class ImageDownloadTask implements Runnable {
    final IMShowbigImageActivity activity;

    private final HttpFileManager manager;
    private final String url;
    private final Map params;
    private final CloudOperationCallback callback;

    ImageDownloadTask(IMShowbigImageActivity activity, HttpFileManager manager, String url, Map params, CloudOperationCallback callback) {
        this.activity = activity;
        this.manager = manager;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        // activity.localPath is read when run() executes, not when the task is built, so that path
        // must be set before the task starts.
        manager.downloadFile(url, activity.localPath, params, callback);
    }
}
