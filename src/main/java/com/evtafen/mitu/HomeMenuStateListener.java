/*
 * Keeps an overlay view and the floating button's background in step with the home page's floating
 * action menu. Opening shows the overlay and the pressed background; closing hides the overlay and
 * restores the red selector.
 */
package com.evtafen.mitu;

import android.view.View;

import com.evtafen.ulib.circularfloatingactionmenu.FloatingActionMenu;

class HomeMenuStateListener implements FloatingActionMenu.MenuStateChangeListener
{
    final MHomePageActivity activity;
    private final View overlay;

    HomeMenuStateListener(MHomePageActivity activity, View overlay)
    {
        this.activity = activity;
        this.overlay = overlay;
    }

    @Override
    public void onMenuOpened(FloatingActionMenu menu)
    {
        overlay.setVisibility(View.VISIBLE);
        // The null check lets the menu change state before the floating button exists.
        if (activity.floatingButton != null)
        {
            activity.floatingButton.setBackgroundResource(R.drawable.ic_fb_pressed);
        }
    }

    @Override
    public void onMenuClosed(FloatingActionMenu menu)
    {
        overlay.setVisibility(View.GONE);
        if (activity.floatingButton != null)
        {
            activity.floatingButton.setBackgroundResource(R.drawable.circularfloating_button_action_red_selector);
        }
    }
}
