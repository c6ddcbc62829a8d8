/*
 * Holds decoded bitmaps in an LRU cache owned by BitmapLoader.
 */
package com.evtafen.mitu.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapCache extends LruCache<String,Bitmap>{
    final BitmapLoader loader;

    BitmapCache(BitmapLoader loader, int maxSize) {
        super(maxSize);
        this.loader = loader;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key,value);
    }

    protected int sizeOfBitmap(String key, Bitmap value) {
        // Bytes per row times rows, divided by 1024, so each entry counts in kilobytes like
        // maxSize.
        return value.getRowBytes() * value.getHeight() / 1024;
    }
}
