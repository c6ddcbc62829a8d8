/*
 * Delivers a cached thumbnail to the callback on the loader's Handler thread.
 */
package com.evtafen.mitu.im.image;

import android.graphics.Bitmap;

/**
 * 缓存命中时把图片交给回调
 */
class CachedBitmapRunnable implements Runnable {
    final AsyncImageLoader outer;
    private final AsyncImageLoader.LoadCallback callback;
    private final Integer position;
    private final Bitmap bitmap;

    CachedBitmapRunnable(AsyncImageLoader outer, AsyncImageLoader.LoadCallback callback, Integer position, Bitmap bitmap) {
        this.outer = outer;
        this.callback = callback;
        this.position = position;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // running is checked at delivery time, so a result that arrives after pause() is dropped.
        if (outer.running) {
            callback.onLoaded(position, bitmap);
        }
    }
}
