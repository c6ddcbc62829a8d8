/*
 * Shows a long toast with a fixed crash notice on its own thread. It prepares a Looper because
 * Toast needs one, then loops until the process is killed.
 */
package com.evtafen.library.app;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread {
    final CrashHandler handler;

    CrashToastThread(CrashHandler crashHandler) {
        super();
        handler = crashHandler;
    }

    @Override
    public void run() {
        super.run();
        Looper.prepare();
        Toast.makeText(handler.context, "程序异常退出，请升级到最新版本！", Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
