/*
 * Makes video thumbnails on one new thread per request. Results are cached by path under soft
 * references and handed back through a Handler. Loader-wide flags let a list pause loading, and
 * later resume all loads or only those in the visible range. Worker threads block on lock while
 * paused and check the flags again once woken.
 */
package com.evtafen.mitu.im.image;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.provider.MediaStore;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 异步生成视频缩略图的加载器。
 * <p/>缩略图以软引用缓存，回调通过Handler投递到创建加载器的线程。
 */
public class AsyncImageLoader {
    /**
     * 回调
     */
    public static interface LoadCallback {
        void onLoaded(Integer position, Bitmap bitmap);

        void onError(Integer position);
    }

    /**
     * Monitor that paused LoadRunnables wait on; only resumeAndNotify calls notifyAll on it.
     */
    Object lock = new Object();
    /**
     * Read by worker threads and by delivery runnables, which drop results while this is false.
     */
    boolean running = true;
    /**
     * While true, every position loads; while false, a woken worker loads only positions in the
     * visible range.
     */
    boolean loadAllowed = true;

    int minPosition = 0, maxPosition = 0;

    /**
     * 构造一个异步图片加载器
     */
    public AsyncImageLoader() {
    }

    /**
     * 设置图片的加载范围
     *
     * @param minPosition 可视范围中的第一张图片的位置编号
     * @param maxPosition 可视范围中的最后一张图片的位置编号
     */
    public void setVisibleRange(int minPosition, int maxPosition) {
        // An inverted range such as (8, 3) is ignored, and the previous range stays.
        if (minPosition <= maxPosition) {
            this.minPosition = minPosition;
            this.maxPosition = maxPosition;
        }

    }

    /**
     * 用于把回调投递到创建加载器的线程
     */
    final Handler handler = new Handler();

    /**
     * 恢复加载
     */
    public void resume() {
        // This does not notify lock, so workers already waiting stay blocked until resumeAndNotify
        // runs.
        running = true;
        loadAllowed = true;
    }

    /**
     * 暂停加载
     */
    public void pause() {
        running = false;
        loadAllowed = false;
    }

    /**
     * 恢复加载并唤醒等待中的加载线程
     */
    public void resumeAndNotify() {
        // loadAllowed is left false, so the woken workers load only positions between minPosition
        // and maxPosition.
        running = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * 在新线程中生成视频缩略图，并交给回调函数
     *
     * @param position 图片在当前列表中的位置，用作索引
     * @param path     视频文件路径
     * @param callback 回调函数
     */
    public void loadBitmap(Integer position, String path, LoadCallback callback) {
        // Each call starts its own thread, and there is no limit on how many run at once.
        new Thread(new LoadRunnable(this, path, position, callback)).start();
    }

    void loadBitmapInternal(String path, Integer position, LoadCallback callback) {
        // A cache entry whose bitmap has been reclaimed counts as a miss, and the thumbnail is
        // made again.
        synchronized (bitmapCache) {
            if (bitmapCache.containsKey(path)) {
                Bitmap bm = bitmapCache.get(path).get();
                if (bm != null) {
                    handler.post(new CachedBitmapRunnable(this, callback, position, bm));
                    // On a hit, the thumbnail is not made again, and the callback goes through the
                    // Handler as usual.
                    return;
                }
            }
        }

        try {
            Bitmap bitmap = createVideoThumbnail(path);
            // A null thumbnail is not cached but is still passed to onLoaded as null.
            if (bitmap != null) {
                synchronized (bitmapCache) {
                    bitmapCache.put(path, new SoftReference<Bitmap>(bitmap));
                }
            }

            handler.post(new LoadedBitmapRunnable(this, callback, position, bitmap));
        } catch (Exception e) {
            // Only a thrown exception reaches onError; a null result goes to onLoaded.
            handler.post(new FailedLoadRunnable(this, callback, position));
            e.printStackTrace();
        }
    }

    /**
     * 图片缓存Map
     */
    private HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<>();

    /**
     * 创建视频缩略图
     *
     * @param videoPath 视频文件路径
     * @return 缩略图，生成失败时为null
     */
    public static Bitmap createVideoThumbnail(String videoPath) {
        // MICRO_KIND asks the platform for its smallest thumbnail size.
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
    }
}
