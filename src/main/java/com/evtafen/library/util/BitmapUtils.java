/*
 * Decodes image files at reduced size and saves bitmaps as JPEG files.
 */
package com.evtafen.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片解码与保存
 */
public class BitmapUtils {

    /**
     * 按2的幂缩小解码，使宽高不小于reqWidth、reqHeight的前提下尽量小（0表示该边不限）
     */
    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, so no pixels are held in memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving once more keeps both sides at or above the request, and
        // a request of 0 counts as 1. For example, 4000×3000 with a request of 1000×700 gives
        // 2000×1500 at 2 and 1000×750 at 4; at 8 the width would be 500, so the sample is 4.
        while (options.outWidth / (sample * 2) >= Math.max(reqWidth, 1)
                && options.outHeight / (sample * 2) >= Math.max(reqHeight, 1)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 保存为JPEG
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            // Quality is 80 out of 100; ok is false when compression fails.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
