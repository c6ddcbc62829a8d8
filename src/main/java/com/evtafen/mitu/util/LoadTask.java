/*
 * Runs on BitmapLoader's worker thread: decodes the file at url, scaled toward point when one is
 * given, sends the bitmap to the handler, then caches it.
 */
package com.evtafen.mitu.util;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

class LoadTask implements Runnable {

    final BitmapLoader loader;

    private final String url;
    private final Point point;
    private final Handler handler;

    LoadTask(BitmapLoader loader, String url, Point point, Handler handler) {
        this.loader = loader;
        this.url = url;
        this.point = point;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {

            // A null point becomes 0 by 0, which calculateInSampleSize treats as full size.
            Bitmap bitmap = loader.decodeSampledBitmap(url,point==null?0:point.x,point==null?0:point.y);

            Message msg = handler.obtainMessage();
            msg.obj = bitmap;
            handler.sendMessage(msg);

            // Caching happens after the send, so the callback may run before the bitmap is in the
            // cache.
            loader.cacheBitmap(url, bitmap);

        } catch (Exception e) {
            // An exception before sendMessage means the callback is never called.
            e.printStackTrace();
        }
    }
}
