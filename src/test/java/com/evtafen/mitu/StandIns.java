package com.evtafen.mitu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

/** Test support: the backend stand-in, started once for the test JVM, and waiting on the app's tasks. */
public final class StandIns {
    private static Backend backend;

    private StandIns() {
    }

    /** Starts the stand-in on a free port and points the app at it; call before ApiUrls loads. */
    public static synchronized Backend backend() throws Exception {
        if (backend == null) {
            backend = Backend.start(0);
            System.setProperty("mitu.serviceBaseUrl", backend.serviceBaseUrl());
            System.setProperty("mitu.uploadHost", backend.uploadHost());
        }
        return backend;
    }

    /** Runs the main looper, letting the app's background tasks and HTTP calls finish, until done holds. */
    public static boolean await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }
}
