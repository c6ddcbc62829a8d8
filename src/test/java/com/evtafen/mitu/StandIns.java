package com.evtafen.mitu;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.HttpHelper;

import org.robolectric.Robolectric;

import java.util.concurrent.ThreadPoolExecutor;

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

    /**
     * Signs out whoever is signed in, then signs in through the login screen, as a user does; true
     * once the app holds the user and the requests the sign-in starts have ended.
     */
    public static boolean signIn(String phone, String password) throws InterruptedException {
        settle();
        UserCache.logout();
        MUserLoginActivity login = Robolectric.buildActivity(MUserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pass)).setText(password);
        login.findViewById(R.id.btn_next).performClick();
        return await(UserCache::isLoggedIn) && await(() -> !HttpHelper.loading);
    }

    /** Waits until no background task of the app (an earlier test's included) is running any more. */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int[] idle = {0};
        await(() -> (idle[0] = pool.getActiveCount() == 0 ? idle[0] + 1 : 0) > 2);
    }

    /**
     * Runs the main looper, letting the app's background tasks and HTTP calls finish, until done holds;
     * false after half a minute, so that a slow machine has time.
     */
    public static boolean await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }
}
