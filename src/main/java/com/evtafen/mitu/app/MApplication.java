/*
 * Sets up process-wide services when the app starts, in this order: library helpers, the
 * debug-to-release check, app info, storage folders, crash logging into the log folder, the image
 * loader and instant messaging. The static instance exposes the application once onCreate has
 * assigned it, and onLowMemory frees the image loader's memory cache.
 */
package com.evtafen.mitu.app;

import android.app.Application;

import com.evtafen.library.app.AppInfo;
import com.evtafen.library.app.AppInitializer;
import com.evtafen.library.app.DebugSwitch;
import com.evtafen.library.util.DensityUtils;
import com.evtafen.library.prefs.PreferenceHelper;
import com.evtafen.mitu.im.helper.EasemobHelper;
import com.evtafen.mitu.util.StorageDirs;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.IOException;

/**
 * 应用初始化
 */
public class MApplication extends Application {
    /**
     * Null until onCreate assigns it, which happens after libraryHelper.init, so code run inside
     * that call cannot rely on getInstance.
     */
    public static Application instance;

    final AppInitializer libraryHelper = new AppInitializer();
    public EasemobHelper imHelper = new EasemobHelper();

    @Override
    public void onCreate() {
        super.onCreate();

        libraryHelper.init(this);

        instance = this;
        DebugSwitch.setEnabled(false);
        checkDebugBuild();

        //初始化应用的信息
        AppInfo.init(this);

        //初始化存储路径信息
        StorageDirs.init(instance);

        // Runs after StorageDirs.init because it needs StorageDirs.logDir.
        libraryHelper.initCrashHandler(this, StorageDirs.logDir);

        //初始化图片加载器
        initImageLoader(null);

        //初始化即时通讯
        imHelper.init(this);
    }


    /**
     * Reads the meta-data key build. The value release, in any letter case, counts as release;
     * anything else, including a missing key, marks the install as debug. Moving from a debug
     * install to a release one clears the saved user data once: the stored flag is true, so it is
     * reset and UserCache.clearPrefs runs, and later release starts find it false and skip the
     * clear.
     */
    private void checkDebugBuild() {
        String channelName = DensityUtils.getMetaData(this, "build");
        if (channelName != null && channelName.equalsIgnoreCase("release")) {
            if (PreferenceHelper.getBoolean(this, "debug", false)) {
                //从调试版切换到正式版时清除缓存的用户数据
                PreferenceHelper.putBoolean(this, "debug", false);
                UserCache.clearPrefs();
            }
        } else {
            PreferenceHelper.putBoolean(this, "debug", true);
        }
    }

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onLowMemory() {
        ImageLoader.getInstance().clearMemoryCache();
        super.onLowMemory();
    }

    /**
     * 初始化图片加载器
     *
     * @param cacheLocationDir 指定的缓存路径，为空或无效时使用应用缓存目录
     */
    public void initImageLoader(File cacheLocationDir) {

        // A null, missing or non-directory path falls back to the app's private cache folder;
        // onCreate passes null, so it always uses that folder.
        if (cacheLocationDir == null || !cacheLocationDir.exists() || !cacheLocationDir.isDirectory())
            cacheLocationDir = getCacheDir();

        DiskCache diskCache;
        try {
            // The disk cache is capped at 50 MB and 500 files, with names hashed by MD5. If
            // creating it throws IOException, an unlimited cache in the same folder is used
            // instead.
            diskCache = new LruDiskCache(cacheLocationDir, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 500);
        } catch (IOException e) {
            diskCache = new UnlimitedDiskCache(cacheLocationDir);
        }
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(4)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(10 * 1024 * 1024)) //内存限制10M
                .memoryCacheSize(10 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .diskCache(diskCache)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(500)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000)) // 连接超时5s，读取超时30s
                .build();

        L.writeLogs(false);
        ImageLoader.getInstance().init(config);
    }

}
