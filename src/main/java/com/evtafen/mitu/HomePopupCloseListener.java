/*
 * Click handler that closes the home page's filter dialog if it exists and is showing. Otherwise
 * the click does nothing.
 */
package com.evtafen.mitu;

import android.view.View;

class HomePopupCloseListener implements View.OnClickListener
{
    final MHomePageActivity activity;

    HomePopupCloseListener(MHomePageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.filterDialog != null && activity.filterDialog.isShowing()){
            activity.filterDialog.dismiss();
        }
    }
}
