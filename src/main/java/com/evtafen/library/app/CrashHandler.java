/*
 * Replaces the process's default uncaught-exception handler: init picks a log directory and
 * installs this handler, keeping the previous one. On a crash with debug mode off, it gathers
 * version and Build fields into deviceInfo and writes them with the stack trace to a timestamped
 * file. It then starts a thread that shows a toast, waits two seconds and kills the process. With
 * debug mode on, the crash goes to the previous handler. CrashToastThread reads the
 * package-private context field, so init must have run before any crash.
 */
package com.evtafen.library.app;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";
    Context context;
    /**
     * 系统默认异常处理
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * 存放手机和应用信息
     */
    private Map<String, String> deviceInfo = null;
    /**
     * 用于格式化日期，作为日记文件名的一部分
     */
    private SimpleDateFormat dateFormat = null;

    // 存储路径
    private String logDirectory;

    private CrashHandler() {
        if (deviceInfo == null) {
            deviceInfo = new HashMap<String, String>();
        }
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        }
    }

    /**
     * Each call builds a new handler; the one installed is whichever instance last ran init.
     */
    public static CrashHandler getInstance() {
        return new CrashHandler();
    }

    public void init(Context context, File cacheDirectory) {
        this.context = context;

        // A null or nonexistent directory falls back to the external storage root.
        if (cacheDirectory != null && cacheDirectory.exists()) {
            logDirectory = cacheDirectory.getAbsolutePath();
        } else {
            logDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        Logger.info(TAG + " -- Directory", logDirectory);

        // 当前系统默认异常处理类
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 处理未捕获的异常
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // If handling declines and there is no previous handler, control still falls to the kill
        // branch below.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The pause gives the toast thread time to show its message before the process is
                // killed.
                Thread.sleep(2000);
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }

            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private boolean handleException(Throwable ex) {

        // Returning false sends debug-mode crashes to the previous handler, so they surface as
        // usual.
        if (ex == null || DebugSwitch.isEnabled()) {
            return false;
        }

        // 收集设备参数信息
        collectDeviceInfo();
        // 保存日志文件
        saveCrashLog(ex);
        // 在新线程中弹出提示
        new CrashToastThread(this).start();

        return true;
    }

    /**
     * 收集设备信息
     */
    public void collectDeviceInfo() {
        try {
            deviceInfo.put("versionName", AppInfo.versionName);
            deviceInfo.put("versionCode", String.valueOf(AppInfo.versionCode));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Build's constants are static, so get(null) reads them. A field holding null
                // throws on toString and is skipped by the catch.
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存错误信息到文件中
     */
    public void saveCrashLog(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // printStackTrace already includes the cause chain; the loop below then prints each
        // cause's trace again on its own.
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        FileOutputStream fos = null;
        try {
            long timestamp = System.currentTimeMillis();

            String time = dateFormat.format(new Date());
            // Names follow the pattern crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log; the millisecond
            // suffix keeps two crashes within the same second apart.
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            File file = new File(logDirectory + "/" + fileName);
            file.createNewFile();
            fos = new FileOutputStream(file, true);
            fos.write(sb.toString().getBytes());
            Logger.debug(TAG, "Success save log file.");
        } catch (Exception e) {
            Logger.error(getClass() + "", e.toString());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
