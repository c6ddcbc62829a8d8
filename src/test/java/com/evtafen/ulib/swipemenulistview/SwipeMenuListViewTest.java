/*
 * Drives a SwipeMenuListView in Robolectric with real touch events: four rows, each given two
 * 100-wide buttons by the menu creator. A leftward drag on the third row must slide its content by
 * the whole menu width, and a tap inside the open menu must reach the click listener with the row
 * position, the menu and the button index, then close the row. The main looper is idled after the
 * list is shown and after each gesture, so pending layout and animations finish before anything is
 * read.
 */
package com.evtafen.ulib.swipemenulistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwipeMenuListViewTest {

    /**
     * Filled by the click listener as "position title index"; the test expects exactly one entry.
     */
    private final List<String> clicks = new ArrayList<String>();

    @Test
    public void swipeOpensTheRowsMenuAndAClickReportsPositionAndIndex() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuListView list = new SwipeMenuListView(activity, Robolectric.buildAttributeSet().build());
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c", "d")));
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu, int position) {
                // Two buttons 100 wide make a 200-wide menu, which is why the open row's content
                // ends at a translation of -200.
                for (String title : new String[]{"置顶", "删除"}) {
                    SwipeMenuItem item = new SwipeMenuItem(activity);
                    item.setWidth(100);
                    item.setTitle(title);
                    item.setTitleSize(14);
                    item.setTitleColor(-1);
                    menu.addMenuItem(item);
                }
            }

            @Override
            public void onRefresh(int position, SwipeMenuView menuView, SwipeMenu menu, int dataPosition) {
            }
        });
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                clicks.add(position + " " + menu.getMenuItem(index).getTitle() + " " + index);
            }
        });
        activity.setContentView(list);
        // Running the queued work lays the list out, so getChildAt below returns real rows.
        shadowOf(Looper.getMainLooper()).idle();

        // getChildAt counts visible children; with the list at its top, child 2 is the row for
        // position 2, the one the listener must report.
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(2);
        // The vertical middle of the row, used for every event so that all touches land on it.
        float y = row.getTop() + row.getHeight() / 2f;
        View content = row.getContentView();
        // Sideways: the row slides left by the menu's width.
        touch(list, MotionEvent.ACTION_DOWN, 300, y);
        // Eight moves from 270 down to 60 in steps of 30 after the down at 300, 240 in all, more
        // than the menu's 200 width.
        for (int x = 270; x >= 60; x -= 30) {
            touch(list, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(list, MotionEvent.ACTION_UP, 60, y);
        // One second of looper time lets the opening animation settle before the translation is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(-200f, content.getTranslationX(), 0f);

        // A tap on the second button reports row 2, button 1, and closes the menu.
        touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 50, y);
        touch(list, MotionEvent.ACTION_UP, list.getWidth() - 50, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("2 删除 1"), clicks);
        assertEquals(0f, content.getTranslationX(), 0f);
    }

    /**
     * Down time and event time are the same instant and the meta state is 0; the event goes
     * straight into the view's dispatchTouchEvent.
     */
    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }
}
