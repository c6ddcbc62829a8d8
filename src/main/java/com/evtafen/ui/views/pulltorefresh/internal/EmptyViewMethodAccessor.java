package com.evtafen.ui.views.pulltorefresh.internal;

import android.view.View;

/**
 * A refreshable view whose own setEmptyView goes to its pull-to-refresh wrapper; the wrapper sets
 * the empty view on it through setEmptyViewInternal.
 */
public interface EmptyViewMethodAccessor {

    void setEmptyViewInternal(View emptyView);
}
