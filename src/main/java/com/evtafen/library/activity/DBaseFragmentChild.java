package com.evtafen.library.activity;

/**
 * Base of the fragments shown inside another fragment; the same cycle as DBaseFragment.
 */
public abstract class DBaseFragmentChild extends DBaseFragment {
}
