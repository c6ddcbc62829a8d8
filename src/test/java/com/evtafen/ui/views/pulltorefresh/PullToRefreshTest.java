/*
 * Exercises PullToRefreshListView with a 40-row ArrayAdapter in a bare Activity, recording the
 * refresh and last-item callbacks in order. Gestures come from drag, which sends a touch sequence
 * and idles the main looper so posted callbacks run before each assertion. The mode moves from the
 * default to PULL_FROM_END and then DISABLED, and onRefreshComplete is called after each refresh.
 */
package com.evtafen.ui.views.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The test runs with a plain Application, not the app's own Application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshTest {

    /**
     * Each listener appends its tag, so the callbacks' order is checked by comparing whole lists.
     */
    private final List<String> calls = new ArrayList<String>();

    @Test
    public void pullPastAnEdgeRefreshesByModeAndTheLastItemIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built in code with an empty attribute set, the view starts in its default mode.
        PullToRefreshListView view = new PullToRefreshListView(activity, Robolectric.buildAttributeSet().build());
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < 40; i++) {
            items.add("item " + i);
        }
        view.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("refresh");
            }
        });
        view.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                calls.add("last");
            }
        });
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();

        // At the top: a pull down refreshes (the default mode), a push up only scrolls the list.
        drag(view, 50, 350);
        assertEquals(Arrays.asList("refresh"), calls);
        // Ends the refreshing state before the next drags.
        view.onRefreshComplete();
        calls.clear();
        drag(view, 350, 50);
        assertFalse(calls.contains("refresh"));

        // Pull from the end only: nothing at the top; the last row coming into view is reported;
        // at the bottom a push up refreshes.
        view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Scrolls back to the top so the pull down starts at the top edge, where this mode does
        // nothing.
        view.getRefreshableView().setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        calls.clear();
        drag(view, 50, 350);
        assertEquals(Arrays.asList(), calls);
        // Selecting row 39, the last of 40, brings it into view and fires the last-item listener
        // once the looper idles.
        view.getRefreshableView().setSelection(39);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("last"), calls);
        drag(view, 350, 50);
        assertEquals(Arrays.asList("last", "refresh"), calls);
        view.onRefreshComplete();

        calls.clear();
        view.setMode(PullToRefreshBase.Mode.DISABLED);
        drag(view, 350, 50);
        assertEquals(Arrays.asList(), calls);
    }

    /**
     * Ten moves step evenly from fromY to toY; for 50 to 350 they fall at 80, 110 and on up to
     * 350, and the up comes at toY, 110 ms after the down.
     */
    private static void drag(PullToRefreshBase<?> view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
