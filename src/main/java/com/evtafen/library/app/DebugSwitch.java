/*
 * Process-wide debug flag, off by default. It gates Logger output and makes CrashHandler defer to
 * the previous handler.
 */
package com.evtafen.library.app;

public class DebugSwitch {
    private static boolean enabled;

    static {
        enabled = false;
    }

    public static void setEnabled(boolean enabled) {
        DebugSwitch.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
