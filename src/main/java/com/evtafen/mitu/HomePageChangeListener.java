/*
 * Reacts to page switches in the home view pager. It highlights the matching tab, shows the
 * floating button only on page 1, and shows the filter button only from page 2 on. For a button
 * that becomes visible, it queues a guide tip on the activity's UI handler 800 ms later if that
 * guide has not been shown yet.
 */
package com.evtafen.mitu;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.evtafen.mitu.views.GuidePopup;

class HomePageChangeListener implements ViewPager.OnPageChangeListener
{
    final MHomePageActivity activity;

    HomePageChangeListener(MHomePageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        activity.highlightTab(position);

        if (activity.floatingButton != null)
        {
            // Leaving page 1 closes an open floating menu first and then hides the button, so the
            // menu is not left open on another page.
            if (position == 1)
            {
                activity.floatingButton.setVisibility(View.VISIBLE);
                // isShown is false when any ancestor is hidden, so the tip is queued only if the
                // button is really on screen. Message 19 shows guide 2.
                if (activity.floatingButton.isShown() && !GuidePopup.isGuideShown(activity.context, 2))
                {
                    activity.uiHandler.sendEmptyMessageDelayed(19, 800);
                }
            }
            else
            {
                if (activity.floatingMenu != null && activity.floatingMenu.isOpen())
                {
                    activity.floatingMenu.close(true);
                }
                if (activity.floatingButton != null)
                {
                    activity.floatingButton.setVisibility(View.GONE);
                }
            }
        }
        if (activity.filterButton != null)
        {
            // For example, position 0 or 1 hides the filter button, while 2 or more shows it and
            // may queue message 20 for guide 5.
            activity.filterButton.setVisibility(position <= 1 ? View.GONE : View.VISIBLE);
            if (activity.filterButton.isShown() && position >= 2 && !GuidePopup.isGuideShown(activity.context, 5))
            {
                activity.uiHandler.sendEmptyMessageDelayed(20, 800);
            }
        }
    }
}
