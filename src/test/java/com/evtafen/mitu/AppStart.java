/*
 * Starts the app from its launcher: after half a second of main-looper time, the splash screen
 * starts the home page and finishes. The home page is then built from that Intent and must show
 * the backend's index content in its recommend list. texts collects the visible texts of a view
 * tree and is reused by other tests.
 */
package com.evtafen.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the backend stand-in on a free port, the launcher MSplashActivity under MApplication,
 * the location fix, then MHomePageActivity with its tabs and the stand-in's index content.
 * Run by itself with `mvn -B test -Dtest=AppStart`; it prints the screen reached and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void startBackend() throws Exception {
        StandIns.backend();
    }

    @Test
    public void startReachesHomeWithIndexContent() throws Exception {
        MSplashActivity splash = Robolectric.buildActivity(MSplashActivity.class).setup().get();
        // The splash moves on only after a delay, so the main looper is advanced 500 ms to let
        // that step run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue("the splash went on", next != null);
        assertEquals(MHomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("the splash closed", splash.isFinishing());

        MHomePageActivity home = Robolectric.buildActivity(MHomePageActivity.class, next).setup().get();
        // The index content arrives from the backend asynchronously, so its text is awaited.
        assertTrue("the recommend tab shows the index content",
                StandIns.await(() -> texts(home.getWindow().getDecorView()).contains("千岛湖环湖徒步两日")));
        ListView recommend = ((PullToRefreshListView) home.findViewById(R.id.ptr_listview)).getRefreshableView();
        assertTrue(recommend.getAdapter().getCount() >= 5);

        System.out.println("Screen reached: " + home.getClass().getSimpleName());
        System.out.println("Texts shown: " + texts(home.getWindow().getDecorView()));
    }

    /**
     * Walks the tree depth-first, parent before children. A view that is not VISIBLE returns an
     * empty list, so its children are skipped too. An empty TextView adds nothing, while any
     * TextView subclass with text, buttons included, adds its text.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
