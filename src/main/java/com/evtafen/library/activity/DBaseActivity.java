package com.evtafen.library.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;

/**
 * Base of every screen: the task cycle (newTask → onTaskStart → onTaskLoading on a worker →
 * onTaskFinish), the fragment manager and the pull-to-refresh view whose refresh a task ends.
 */
public abstract class DBaseActivity extends FragmentActivity implements TaskManager.TaskListener {

    /** The screen's log tag: its class name. */
    public final String TAG = getClass().getSimpleName();
    public Context context = this;
    protected FragmentManager fgManager;
    protected ListStateManager lsManager;
    public TaskManager taskManager = new TaskManager(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fgManager = getSupportFragmentManager();
    }

    @Override
    protected void onDestroy() {
        // Results of tasks still loading are not delivered to a destroyed screen.
        taskManager.cancelAll();
        super.onDestroy();
    }

    public <T extends View> T getViewById(int id) {
        return findViewById(id);
    }

    public void setPullRefreshView(PullToRefreshBase<?> refreshView) {
        lsManager = new ListStateManager(refreshView);
    }

    protected abstract void initView();

    protected abstract void initData();

    public void newTask(int taskId) {
        taskManager.execute(this, taskId);
    }

    protected void cancelTask() {
        taskManager.cancelAll();
    }

    @Override
    public void onTaskStart(int taskId) {
    }

    @Override
    public Object onTaskLoading(int taskId) {
        return null;
    }

    @Override
    public void onTaskFinish(int taskId, Object result) {
    }
}
