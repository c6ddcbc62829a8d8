/*
 * Delivers a freshly made thumbnail, which may be null, to the callback on the loader's Handler
 * thread.
 */
package com.evtafen.mitu.im.image;

import android.graphics.Bitmap;

class LoadedBitmapRunnable implements Runnable {
    final AsyncImageLoader outer;
    private final AsyncImageLoader.LoadCallback callback;
    private final Integer position;
    private final Bitmap bitmap;

    LoadedBitmapRunnable(AsyncImageLoader outer, AsyncImageLoader.LoadCallback callback, Integer position, Bitmap bitmap) {
        this.outer = outer;
        this.callback = callback;
        this.position = position;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // The bitmap is already cached, so dropping it while paused does not lose it for a later
        // request.
        if (outer.running) {
            callback.onLoaded(position, bitmap);
        }
    }
}
