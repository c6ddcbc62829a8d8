/*
 * Click handler for filter tab 2: it closes the floating menu if there is one, then sets the pager
 * adapter's nearby filter to 2 when the adapter exists.
 */
package com.evtafen.mitu;

import android.view.View;

class HomeTab2ClickListener implements View.OnClickListener
{
    final MHomePageActivity activity;

    HomeTab2ClickListener(MHomePageActivity activity)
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
            activity.pagerAdapter.updateNearbyFilter(2);
    }
}
