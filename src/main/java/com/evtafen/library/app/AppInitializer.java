/*
 * Startup entry points for an Application. init only fills AppInfo; the crash handler, the
 * Universal Image Loader setup and the debug flag each need their own call. Calling setDebug first
 * matters for diagnostics, because Logger output from AppInfo.init and CrashHandler.init appears
 * only when the flag is already on.
 */
package com.evtafen.library.app;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.IOException;

public class AppInitializer {

    /**
     * 初始化APP内核配置
     */
    public void init(Application application) {
        initAppInfo(application);
    }

    /**
     * 初始化APP基础信息
     */
    public void initAppInfo(Application application) {
        AppInfo.init(application);
    }

    /**
     * 初始化崩溃日志处理
     */
    public void initCrashHandler(Application application, File externalCacheDirectory) {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(application, externalCacheDirectory);
    }

    /**
     * 初始化图片加载框架
     */
    public void initImageLoader(Context context, File cacheFile) {
        // A null, missing or non-directory cache location falls back to the app's internal cache
        // directory.
        if (cacheFile == null || !cacheFile.exists() || !cacheFile.isDirectory()) {
            cacheFile = context.getCacheDir();
        }
        DiskCache diskCache;
        try {
            // LRU disk cache capped at 50 * 1024 * 1024 = 52,428,800 bytes and 500 files. If it
            // cannot be opened, the loader gets an unbounded cache in the same directory instead.
            diskCache = new LruDiskCache(cacheFile, null, new HashCodeFileNameGenerator(), 50 * 1024 * 1024, 500);
        } catch (IOException e) {
            diskCache = new UnlimitedDiskCache(cacheFile);
        }
        // Images kept in memory and on disk are limited to 480x800. Three worker threads take
        // tasks in FIFO order, and the memory cache is an LRU of 2 * 1024 * 1024 = 2,097,152
        // bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(480, 800).diskCacheExtraOptions(480, 800, null).threadPoolSize(3).threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()

                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))

                .memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)

                .diskCache(diskCache).diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(500)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())

                .imageDecoder(new BaseImageDecoder(false))
                .imageDownloader(new BaseImageDownloader(context)).build();
        // Turns off the image library's own logging whatever DebugSwitch says.
        L.writeLogs(false);
        ImageLoader.getInstance().init(config);
    }

    /**
     * 设置是否调试
     */
    public void setDebug(boolean debug) {
        DebugSwitch.setEnabled(debug);
    }

}
