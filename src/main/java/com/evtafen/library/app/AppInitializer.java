package com.evtafen.library.app;

import android.app.Application;
import android.content.Context;

import com.c.a.b.a.g;

import java.io.File;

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
        if (cacheFile == null || !cacheFile.exists() || !cacheFile.isDirectory()) {
            cacheFile = context.getCacheDir();
        }
        com.c.a.b.e_2 config = new com.c.a.b.e_2.a_2(context).a(480, 800).b(480, 800, null).a(3).b(3)
                .a(g.FIFO)
                .a()

                .a(new com.c.a.a.b.a.f_2(2 * 1024 * 1024))

                .c(2 * 1024 * 1024).d(13)

                .b(new com.c.a.a.a.a.c_2(cacheFile)).f(50 * 1024 * 1024).h(500)
                .b(new com.c.a.a.a.b.b_2())

                .a(new com.c.a.b.b.a_2(false))
                .a(new com.c.a.b.d.a_2(context)).c();
        com.c.a.c.d_2.b(false);
        com.c.a.b.d_2.a().a(config);
    }

    /**
     * 设置是否调试
     */
    public void setDebug(boolean debug) {
        DebugSwitch.setEnabled(debug);
    }

}
