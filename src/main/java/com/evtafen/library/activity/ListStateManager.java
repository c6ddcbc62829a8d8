package com.evtafen.library.activity;

import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;

/**
 * Holds the pull-to-refresh view of a screen, so that a finished task can end its refresh.
 */
public class ListStateManager {

    private final PullToRefreshBase<?> refreshView;

    public ListStateManager(PullToRefreshBase<?> refreshView) {
        this.refreshView = refreshView;
    }

    public PullToRefreshBase<?> getRefreshView() {
        return refreshView;
    }
}
