/*
 * Re-measures FragmentTab1's hot-travel area on every touch.
 */
package com.evtafen.mitu.fragments;

import android.view.MotionEvent;
import android.view.View;

class Tab1TouchListener implements View.OnTouchListener {
    Tab1TouchListener(FragmentTab1 fragment) {
        tab = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        tab.adjustHotTravelHeight();
        // Returning false leaves the touch event unconsumed, so the view still handles it
        // normally.
        return false;
    }

    final FragmentTab1 tab;
}
