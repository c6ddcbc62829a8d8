package com.evtafen.mitu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.HttpHelper;

import org.robolectric.Robolectric;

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
        UserCache.logout();
        MUserLoginActivity login = Robolectric.buildActivity(MUserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pass)).setText(password);
        login.findViewById(R.id.btn_next).performClick();
        return await(UserCache::isLoggedIn) && await(() -> !HttpHelper.loading);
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
