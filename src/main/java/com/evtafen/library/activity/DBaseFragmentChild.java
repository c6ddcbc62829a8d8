package com.evtafen.library.activity;

/**
 * Base of the fragments shown as pages or tabs inside another screen: the same cycle as
 * DBaseFragment, and onVisible when the page or tab comes into view.
 */
public abstract class DBaseFragmentChild extends DBaseFragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        }
    }

    protected void onVisible() {
    }
}
