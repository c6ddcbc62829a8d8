/*
 * Static wrappers over android.util.Log and System.out/err that emit nothing unless DebugSwitch is
 * on, so logging calls can stay in place while output depends on the flag. The three-argument
 * variants also require a non-null Throwable. Every two-argument Log variant except error also
 * requires a non-null message.
 */
package com.evtafen.library.app;

import android.util.Log;

public class Logger {
    /**
     * Unlike the other two-argument methods, this one does not null-check msg.
     */
    public static void error(String tag, String msg) {
        if (DebugSwitch.isEnabled()) {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (DebugSwitch.isEnabled() && tr != null) {
            Log.e(tag, msg, tr);
        }
    }

    public static void debug(String tag, String msg) {
        if (DebugSwitch.isEnabled() && msg != null) {
            Log.d(tag, msg);
        }

    }

    public static void debug(String tag, String msg, Throwable tr) {
        // A null Throwable suppresses the whole entry, message included, not just the trace.
        if (DebugSwitch.isEnabled() && tr != null) {
            Log.d(tag, msg, tr);
        }
    }

    public static void info(String tag, String msg) {
        if (DebugSwitch.isEnabled() && msg != null) {
            Log.i(tag, msg);
        }
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (DebugSwitch.isEnabled() && tr != null) {
            Log.i(tag, msg, tr);
        }
    }

    public static void warn(String tag, String msg) {
        if (DebugSwitch.isEnabled() && msg != null) {
            Log.w(tag, msg);
        }
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (DebugSwitch.isEnabled() && tr != null) {
            Log.w(tag, msg, tr);
        }

    }

    public static void verbose(String tag, String msg) {
        if (DebugSwitch.isEnabled() && msg != null) {
            Log.v(tag, msg);
        }

    }

    public static void verbose(String tag, String msg, Throwable tr) {
        if (DebugSwitch.isEnabled() && tr != null) {
            Log.v(tag, msg, tr);
        }
    }

    /**
     * Prints through System.out with no tag; null objects are dropped.
     */
    public static void print(Object object) {
        if (DebugSwitch.isEnabled() && object != null) {
            System.out.println(object);
        }
    }

    public static void printErr(Object object) {
        if (DebugSwitch.isEnabled() && object != null) {
            System.err.println(object);
        }
    }

    public static void printStackTrace(Throwable e) {
        if (DebugSwitch.isEnabled() && e != null) {
            e.printStackTrace();
        }
    }
}
