/*
 * Decodes a photo at a requested size and shows it in a PhotoView. A progress bar covers the
 * decode when the file carries a rotation. onPreExecute sets the starting visibility,
 * doInBackground scales the file, and onPostExecute caches the result or falls back to a resource
 * image.
 */
package com.evtafen.mitu.im.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.evtafen.mitu.R;
import com.evtafen.mitu.im.helper.BitmapCache;
import com.evtafen.ui.photoview.PhotoView;
import com.easemob.util.ImageUtils;

public class PhotoLoadTask extends AsyncTask {
    private Context context;
    private String path;
    private PhotoView photoView;
    private ProgressBar progressBar;
    /**
     * Target decode size passed to ImageUtils.decodeScaleImage.
     */
    private int width, height;

    @Override
    protected Object doInBackground(Object[] params) {
        return decodeImage();
    }

    @Override
    protected void onPostExecute(Object bitmap) {
        showImage((Bitmap) bitmap);
    }

    public PhotoLoadTask(Context context, String path, PhotoView photoView, ProgressBar progressBar, int width, int height) {
        this.context = context;
        this.path = path;
        this.photoView = photoView;
        this.progressBar = progressBar;
        this.width = width;
        this.height = height;
    }

    /**
     * 开始任务时，图片需要旋转则显示进度条
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // 判断是否需要旋转图片
        if (ImageUtils.readPictureDegree(this.path) != 0) {
            // 需要旋转时显示进度条
            progressBar.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.INVISIBLE);
        } else {
            // 否则隐藏进度条，显示photoView
            progressBar.setVisibility(View.INVISIBLE);
            photoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignores its parameters and decodes path at width by height.
     */
    protected Bitmap decodeImage(Void... params) {
        return ImageUtils.decodeScaleImage(path, this.width, this.height);
    }

    protected void showImage(Bitmap bitmap) {
        // 加载完成隐藏进度条，显示图片
        super.onPostExecute(bitmap);
        // Both views are reset here whatever happened, so the progress bar never stays up after a
        // decode.
        progressBar.setVisibility(View.INVISIBLE);
        photoView.setVisibility(View.VISIBLE);
        if (bitmap != null) {
            // Only real decodes are cached, under the file path; the fallback image is not.
            BitmapCache.getInstance().putBitmap(path, bitmap);
        } else {
            // When the decode fails, the drawable_dark resource is shown in its place.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.drawable_dark);
        }
        photoView.setImageBitmap(bitmap);
    }
}
