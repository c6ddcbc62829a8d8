/*
 * Handles the home page's UI messages. Message 17 builds the pager and its tabs, and messages 18,
 * 19 and 20 show guide tips 1, 2 and 5. Message 17 queues 18 itself, while 19 and 20 come from the
 * page change listener.
 */
package com.evtafen.mitu;

import android.os.Handler;
import android.os.Message;

import com.evtafen.mitu.adapter.MHomePagerAdapter;
import com.evtafen.mitu.views.GuidePopup;

class HomePageHandler extends Handler
{
    final MHomePageActivity activity;

    HomePageHandler(MHomePageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg)
    {
        switch (msg.what){
            case 17:
                activity.pagerAdapter = null;
                // A new adapter built from the activity's indexTitles replaces any earlier one.
                activity.pagerAdapter = new MHomePagerAdapter(activity, activity.getSupportFragmentManager(), activity.indexTitles);
                activity.viewPager.setAdapter(activity.pagerAdapter);
                int pageCount = activity.pagerAdapter.getFragments().size();
                // One tab is added per fragment, tagged with its index, before setupWithViewPager
                // links the tabs to the pager.
                for (int i = 0; i < pageCount; i++){
                    activity.slidingTabs.addTab(activity.slidingTabs.newTab().setTag(i));
                }
                activity.slidingTabs.setupWithViewPager(activity.viewPager);
                // currentIndex is applied only after the adapter is set, and loading ends once the
                // tab is highlighted.
                activity.viewPager.setCurrentItem(activity.currentIndex);
                activity.highlightTab(activity.currentIndex);
                activity.endLoading();

                // Guide 1 is queued to appear 800 ms later, and only if it has never been shown.
                if (!GuidePopup.isGuideShown(activity.context, 1))
                {
                    activity.uiHandler.sendEmptyMessageDelayed(18, 800);
                }
                break;
            case 18:
                activity.showGuideTip(1);
                break;
            case 19:
                activity.showGuideTip(2);
                break;
            case 20:
                activity.showGuideTip(5);
                break;
        }
    }
}
