/*
 * Holds app and device facts in static fields that init(Context) fills: the package name and
 * version come from the package manager, screen size and density from the default display, the
 * device id from the telephony service, and the model and OS release from Build. Fields keep their
 * defaults until init runs, so readers such as crash logging see null versions if init was
 * skipped.
 */
package com.evtafen.library.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class AppInfo {

    private static final String TAG = "AppInfo";

    /***
     * 平台
     */
    public static String platform = "android";

    /***
     * 渠道
     */
    public static String channel = "android";

    public static String deviceId = "";

    public static String model = "";

    public static String versionName;

    public static String versionCode;

    public static String packageName = "";

    /**
     * 手机分辨率
     */
    public static int screenHeight = 0;
    public static int screenWidth = 0;

    public static float density;
    public static int densityDpi;

    public static String manufacturer;
    public static String osVersion;

    public static void init(Context context) {

        packageName = context.getPackageName();
        try {
            // 获取版本号
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = pkgInfo.versionName;
            // The version code is stored as text, so 12 becomes "12". On NameNotFoundException,
            // both version fields keep their previous values.
            versionCode = pkgInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, e.toString());
        }

        // 获取手机分辨率
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        density = dm.density;
        densityDpi = dm.densityDpi;
        // 获取设备信息
        try {
            // Any failure here, such as a missing phone-state permission or no telephony service,
            // leaves deviceId empty instead of aborting init.
            deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            deviceId = "";
            Logger.error(TAG, e.toString());
        }
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
    }

    /**
     * This is an instance method that writes a static field, so the new value applies to every
     * reader.
     */
    public void setChannel(String channel) {
        AppInfo.channel = channel;
    }

    public void setPlatform(String platform) {
        AppInfo.platform = platform;
    }
}
