/*
 * Fragment counterpart of DBaseActivity. onAttach keeps the context and creates the TaskManager.
 * onCreateView inflates the subclass layout and passes the view to initData and then initView.
 * onDestroy cancels unfinished tasks, so none of them reaches onTaskFinish afterwards. Subclasses
 * start work with newTask and override the three task steps.
 */
package com.evtafen.library.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;

/**
 * Base of the fragments: inflates setContentLayout(), then runs initData and initView on it, and
 * has the same task cycle as DBaseActivity.
 */
public abstract class DBaseFragment extends Fragment implements TaskManager.TaskListener {

    public Context context;
    protected ListStateManager lsManager;
    public TaskManager taskManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The null check keeps the first TaskManager when the fragment is attached again, so the
        // tasks it tracks can still be cancelled.
        if (taskManager == null) {
            taskManager = new TaskManager(context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setContentLayout(), container, false);
        // initData runs before initView, so initView can use whatever initData has set up.
        initData();
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        taskManager.cancelAll();
        super.onDestroy();
    }

    public <T extends View> T getViewById(View view, int id) {
        // Searches only below the given view, such as the one inflated in onCreateView.
        return view.findViewById(id);
    }

    public void setPullRefreshView(PullToRefreshBase<?> refreshView) {
        lsManager = new ListStateManager(refreshView);
    }

    protected abstract int setContentLayout();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected void newTask(int taskId) {
        taskManager.execute(this, taskId);
    }

    public void cancelTask() {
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
