/*
 * Runs one TaskManager task: onTaskStart on the thread that calls execute, onTaskLoading on a
 * worker, then onTaskFinish on the main thread with the worker's return value.
 */
package com.evtafen.library.activity;

import android.os.AsyncTask;

/**
 * One task of a TaskManager: start, loading and finish mapped onto the AsyncTask steps.
 */
class ScreenTask extends AsyncTask<Void, Void, Object> {

    private final TaskManager manager;
    private final TaskManager.TaskListener listener;
    private final int taskId;

    ScreenTask(TaskManager manager, TaskManager.TaskListener listener, int taskId) {
        this.manager = manager;
        this.listener = listener;
        this.taskId = taskId;
    }

    @Override
    protected void onPreExecute() {
        listener.onTaskStart(taskId);
    }

    @Override
    protected Object doInBackground(Void... params) {
        return listener.onTaskLoading(taskId);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Removing itself first limits the manager's list to unfinished tasks. A cancelled task
        // skips onPostExecute, so cancelAll clears those tasks itself.
        manager.tasks.remove(this);
        listener.onTaskFinish(taskId, result);
    }
}
