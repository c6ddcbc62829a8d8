/*
 * Tests DBaseActivity's task cycle through a subclass that logs each callback along with the
 * thread it ran on. newTask should call onTaskStart on the main thread and onTaskLoading on a
 * worker, then deliver onTaskFinish back on the main thread. cancelTask should interrupt a running
 * load so that no finish is logged. Latches let the test thread wait for the worker, and
 * waitForLog pumps the main looper so posted callbacks get to run.
 */
package com.evtafen.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskCycleTest {

    public static class TaskActivity extends DBaseActivity {
        /**
         * Synchronized because the worker and the main thread both add to it.
         */
        final List<String> log = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Both latches start at 2 and each task counts each one down once, so they reach zero only
         * when task 2 has loaded or ended.
         */
        final CountDownLatch loading = new CountDownLatch(2);
        final CountDownLatch done = new CountDownLatch(2);

        @Override
        protected void initView() {
        }

        @Override
        protected void initData() {
        }

        @Override
        public void onTaskStart(int taskId) {
            log.add("start " + taskId + thread());
        }

        @Override
        public Object onTaskLoading(int taskId) {
            log.add("loading " + taskId + thread());
            loading.countDown();
            try {
                // Task 2 waits until it is cancelled.
                if (taskId == 2) {
                    // Nothing counts down this new latch, so the load blocks for up to 60 s unless
                    // the thread is interrupted.
                    new CountDownLatch(1).await(60, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                // The load still returns its result after interruption; the test checks that no
                // finish for it is delivered.
                log.add("interrupted " + taskId);
            }
            done.countDown();
            return "result " + taskId;
        }

        @Override
        public void onTaskFinish(int taskId, Object result) {
            log.add("finish " + taskId + " " + result + thread());
        }

        private static String thread() {
            return Looper.myLooper() == Looper.getMainLooper() ? " main" : " worker";
        }
    }

    @Test
    public void taskStartsOnMainLoadsOnWorkerFinishesOnMainAndCancelEndsIt() throws Exception {
        TaskActivity activity = Robolectric.buildActivity(TaskActivity.class).setup().get();

        activity.newTask(1);
        // onTaskStart runs inside newTask itself, so it is logged before any looper is pumped.
        assertEquals("start 1 main", activity.log.get(0));
        waitForLog(activity, 3, 3000);
        assertEquals(Arrays.asList("start 1 main", "loading 1 worker", "finish 1 result 1 main"), activity.log);

        activity.log.clear();
        activity.newTask(2);
        assertTrue(activity.loading.await(30, TimeUnit.SECONDS));
        activity.cancelTask();
        assertTrue(activity.done.await(30, TimeUnit.SECONDS));
        // Gives a finish callback up to about 500 ms of pumping to appear; the three-entry list
        // then proves none came.
        waitForLog(activity, 4, 50);
        assertEquals(Arrays.asList("start 2 main", "loading 2 worker", "interrupted 2"), activity.log);
    }

    private static void waitForLog(TaskActivity activity, int size, int rounds) throws InterruptedException {
        // Stops as soon as the log reaches size, or after rounds tries of a 10 ms sleep plus a
        // main-looper run; 3000 rounds is about 30 s.
        for (int i = 0; i < rounds && activity.log.size() < size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
