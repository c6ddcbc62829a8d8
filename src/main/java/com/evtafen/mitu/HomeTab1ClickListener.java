/*
 * Click handler for filter tab 1: it closes the floating menu if there is one, then sets the pager
 * adapter's nearby filter to 1 when the adapter exists.
 */
package com.evtafen.mitu;

import android.view.View;

class HomeTab1ClickListener implements View.OnClickListener
{
    final MHomePageActivity activity;

    HomeTab1ClickListener(MHomePageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if(activity.floatingMenu != null){
            activity.floatingMenu.close(true);
        }
        if(activity.pagerAdapter != null )
            activity.pagerAdapter.updateNearbyFilter(1);
    }
}
