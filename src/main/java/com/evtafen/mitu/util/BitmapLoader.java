/*
 * Loads bitmaps from file paths off the calling thread through one shared instance, keeping
 * results in an LRU cache sized to a quarter of the heap. A cache hit is returned at once; on a
 * miss the method returns null and queues a LoadTask, which decodes with downsampling, posts the
 * bitmap through a LoadHandler to the callback, then stores it with cacheBitmap.
 */
package com.evtafen.mitu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapLoader {

    private static BitmapLoader INSTANCE = new BitmapLoader();

    private LruCache<String, Bitmap> cache;
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    private BitmapLoader() {
        // Heap limit in kilobytes; a quarter of it is the cache budget, matching the kilobyte
        // sizes from BitmapCache, so a 256 MB heap gives a 65536 KB cache.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 4;

        cache = new BitmapCache(this,cacheSize);
    }

    public static BitmapLoader getInstance(){
        return INSTANCE;
    }

    protected Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        // Zero is what LoadTask passes when no size was given, so the image decodes at full size.
        if(reqWidth ==0 || reqHeight ==0){
            return 1;
        }
        // 源图片的高度和宽度
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;

        if (width > reqWidth || height > reqHeight) {
            // 计算出实际宽度和目标宽度的比率
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            // The smaller rounded ratio keeps both sides near or above the request: 4000x3000 into
            // 1000x1000 gives ratios 4 and 3, so 3.
            inSampleSize = widthRatio < heightRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }

    public Bitmap loadBitmap(String url,LoadCallback callback){
        return loadBitmapWithSize(url, null,callback);
    }

    public Bitmap loadBitmapWithSize(String url,Point size,LoadCallback callback){
        Bitmap tmp = getCachedBitmap(url);
        // The handler binds to the calling thread's Looper, and the callback later runs there.
        Handler loadHandler = new LoadHandler(this,callback,url);
        if(tmp == null){
            executor.execute(new LoadTask(this,url,size,loadHandler));
        }
        return tmp;
    }

    void cacheBitmap(String url,Bitmap bitmap){
        // A url already cached keeps its first bitmap, and a null decode result is never stored.
        if(getCachedBitmap(url)==null && bitmap != null){
            cache.put(url,bitmap);
        }
    }

    private Bitmap getCachedBitmap(String url){
        Bitmap cached = null;
        if(!TextUtils.isEmpty(url)){
            cached = cache.get(url);
        }
        return cached;
    }

    public interface LoadCallback {
        public void onBitmapLoaded(Bitmap bitmap, String requestUrl);
    }
}
