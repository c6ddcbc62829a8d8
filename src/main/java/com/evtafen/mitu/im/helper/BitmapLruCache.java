/*
 * Sizes each cache entry by the bytes its bitmap's pixel rows take up, so the limit handed to
 * LruCache is a byte budget, not an entry count.
 */
package com.evtafen.mitu.im.helper;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache {
    final BitmapCache owner;

    BitmapLruCache(BitmapCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return sizeOfBitmap((String) key, (Bitmap) value);
    }

    protected int sizeOfBitmap(String key, Bitmap value) {
        // For example, 400 bytes per row times 300 rows counts as 120000.
        return value.getRowBytes() * value.getHeight();
    }
}
