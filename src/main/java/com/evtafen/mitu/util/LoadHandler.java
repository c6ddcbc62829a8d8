/*
 * Hands a finished decode to the caller: on its Looper's thread it takes the bitmap from msg.obj,
 * possibly null, and passes it with the requested url to the callback.
 */
package com.evtafen.mitu.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class LoadHandler extends Handler {

    final BitmapLoader loader;
    private final BitmapLoader.LoadCallback callback;
    private final String url;

    LoadHandler(BitmapLoader loader, BitmapLoader.LoadCallback callback,String url) {
        this.loader = loader;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        callback.onBitmapLoaded((Bitmap) msg.obj,url);
    }
}
