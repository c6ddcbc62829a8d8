package com.evtafen.mitu.app;

import android.app.Application;

import com.evtafen.library.app.AppInfo;
import com.evtafen.library.app.AppInitializer;
import com.evtafen.library.app.DebugSwitch;
import com.evtafen.library.util.DensityUtils;
import com.evtafen.library.util.PreferenceUtils;
import com.evtafen.mitu.im.helper.EasemobHelper;
import com.evtafen.mitu.util.StorageDirs;

import java.io.File;

/**
 * 应用初始化
 */
public class MApplication extends Application {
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

        libraryHelper.initCrashHandler(this, StorageDirs.logDir);

        //初始化图片加载器
        initImageLoader(null);

        //初始化即时通讯
        imHelper.init(this);
    }


    private void checkDebugBuild() {
        String channelName = DensityUtils.getMetaData(this, "build");
        if (channelName != null && channelName.equalsIgnoreCase("release")) {
            if (PreferenceUtils.getBoolean(this, "debug")) {
                //从调试版切换到正式版时清除缓存的用户数据
                PreferenceUtils.putBoolean(this, "debug", false);
                UserCache.clearPrefs();
            }
        } else {
            PreferenceUtils.putBoolean(this, "debug", true);
        }
    }

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onLowMemory() {
        com.c.a.b.d_2.a().d();
        super.onLowMemory();
    }

    /**
     * 初始化图片加载器
     *
     * @param cacheLocationDir 指定的缓存路径，为空或无效时使用应用缓存目录
     */
    public void initImageLoader(File cacheLocationDir) {

        if (cacheLocationDir == null || !cacheLocationDir.exists() || !cacheLocationDir.isDirectory())
            cacheLocationDir = getCacheDir();

        com.c.a.b.e_2 config = new com.c.a.b.e_2.a_2(this)
                .a(480, 800)
                .a(3)
                .b(4)
                .a(com.c.a.b.a.g.LIFO)
                .a()
                .a(new com.c.a.a.b.a.f_2(10 * 1024 * 1024)) //内存限制10M
                .c(10 * 1024 * 1024)
                .d(13)
                .b(new com.c.a.a.a.a.c_2(cacheLocationDir))
                .f(50 * 1024 * 1024)
                .h(500)
                .b(new com.c.a.a.a.b.c_2())
                .a(new com.c.a.b.d.a_2(this, 5 * 1000, 30 * 1000)) // 连接超时5s，读取超时30s
                .c();

        com.c.a.c.d_2.b(false);
        com.c.a.b.d_2.a().a(config);
    }

}
