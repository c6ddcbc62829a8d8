/*
 * Keeps one process-wide LRU cache of bitmaps keyed by string, built lazily on the first
 * getInstance call. Its budget is an eighth of the VM's maximum heap, counted in bitmap bytes by
 * BitmapLruCache.
 */
package com.evtafen.mitu.im.helper;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片的LRU缓存
 *
 */
public class BitmapCache {
    private static BitmapCache instance = null;

    private LruCache<String, Bitmap> cache = null;

    private BitmapCache() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        // The budget is in bytes because BitmapLruCache sizes entries by pixel bytes; for example,
        // a 256 MB heap limit gives 32 MB of bitmaps before the least recently used entries are
        // evicted.
        int maxSize = (int) (maxMemory / 8);
        cache = new BitmapLruCache(this, maxSize);
    }

    /**
     * Synchronized so two threads making the first call at the same time cannot build two caches.
     */
    public synchronized static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }

        return instance;
    }

    /**
     * Returns the bitmap that was stored under the key before this call, or null if there was
     * none.
     */
    public Bitmap putBitmap(String key, Bitmap bitmap) {
        return cache.put(key, bitmap);
    }

    public Bitmap getBitmap(String key) {
        return cache.get(key);
    }
}
