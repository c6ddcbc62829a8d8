package com.evtafen.mitu;

import com.evtafen.mitu.thirdparty.AnalyticsHelper;
import com.evtafen.mitu.app.AppUpdateUtils;
import com.evtafen.mitu.app.BaseActivity;

class HomeInitRunnable implements Runnable
{
    final MHomePageActivity activity;

    HomeInitRunnable(MHomePageActivity activity)
    {
        this.activity = activity;
    }

    /**
     * activity.context must be a BaseActivity, or the cast throws. The daily sign-in runs after
     * analytics and the update check.
     */
    @Override
    public void run()
    {
        AnalyticsHelper.initAnalytics(activity.context);
        AppUpdateUtils.checkUpdate((BaseActivity) activity.context, false);
        activity.dailySignIn();
    }
}
