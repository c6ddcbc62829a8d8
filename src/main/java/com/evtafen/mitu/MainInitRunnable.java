package com.evtafen.mitu;

import com.evtafen.mitu.thirdparty.AnalyticsHelper;
import com.evtafen.mitu.app.AppUpdateUtils;
import com.evtafen.mitu.app.BaseActivity;

class MainInitRunnable implements Runnable
{
    final MainActivity activity;

    MainInitRunnable(MainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * activity.context must be a BaseActivity, or the cast throws. Analytics start before the
     * update check and the daily sign-in.
     */
    @Override
    public void run()
    {
        AnalyticsHelper.initAnalytics(activity.context);
        AppUpdateUtils.checkUpdate((BaseActivity) activity.context, false);
        activity.dailySignIn();
    }
}
