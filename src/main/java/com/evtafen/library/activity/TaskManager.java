package com.evtafen.library.activity;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a screen's tasks. Each task calls onTaskStart on the calling (main) thread, then
 * onTaskLoading on a worker thread, then onTaskFinish with its result on the main thread. A
 * cancelled task never reaches onTaskFinish.
 */
public class TaskManager {

    /**
     * The three steps of a task, named by the task id the screen chose.
     */
    public interface TaskListener {
        void onTaskStart(int taskId);

        Object onTaskLoading(int taskId);

        void onTaskFinish(int taskId, Object result);
    }

    /** Tasks started and not yet finished; touched on the main thread only. */
    final List<ScreenTask> tasks = new ArrayList<ScreenTask>();

    public TaskManager(Context context) {
    }

    public void execute(TaskListener listener, int taskId) {
        ScreenTask task = new ScreenTask(this, listener, taskId);
        tasks.add(task);
        // Tasks of all screens run side by side, not one after another.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Cancels every unfinished task; a worker still loading is interrupted.
     */
    public void cancelAll() {
        for (ScreenTask task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
    }
}
