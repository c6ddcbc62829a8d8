/*
 * Opens a list screen when an item in the home filter list is picked, but only while the current
 * pager page is a FragmentTravel. The theme type comes from that fragment's theme type and
 * subtitle, and the sub-type comes from activity.filterItems at the clicked position. The sub-type
 * id chooses the screen to open, and the filter dialog is closed afterwards.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evtafen.mitu.beans.ThemeSubTypeBean;
import com.evtafen.mitu.beans.ThemeTypeBean;
import com.evtafen.mitu.fragments.FragmentTravel;

class HomeThemeItemClickListener implements AdapterView.OnItemClickListener
{
    final MHomePageActivity activity;

    HomeThemeItemClickListener(MHomePageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View w, int position, long id)
    {
        // On any other page type the click does nothing and the dialog stays open. pagerAdapter
        // must be non-null here.
        if (activity.pagerAdapter.getItem(activity.viewPager.getCurrentItem()) instanceof FragmentTravel)
        {
            FragmentTravel fragmentTravel = (FragmentTravel) activity.pagerAdapter.getItem(activity.viewPager.getCurrentItem());
            ThemeTypeBean themeType = new ThemeTypeBean(fragmentTravel.getThemeType(), fragmentTravel.getSubTitle());
            ThemeSubTypeBean subType = activity.filterItems.get(position);
            // Id "-1" opens the activity list, id "-2" opens the invite list for a result under
            // REQUEST_JUMP_HOME, and any other id opens the travel list with the sub-type added.
            // All three pass PageType 1, and the sub-type id must be non-null.
            if (subType.getSubThemeTypeId().equals("-1"))
            {
                Intent intent = new Intent(activity.context, MActivityListActivity.class);
                intent.putExtra("ThemeType", themeType);
                intent.putExtra("PageType", 1);
                activity.startActivity(intent);
            }
            else if (subType.getSubThemeTypeId().equals("-2"))
            {
                Intent intent = new Intent(activity.context, MInviteListActivity.class);
                intent.putExtra("ThemeType", themeType);
                intent.putExtra("PageType", 1);
                activity.startActivityForResult(intent, MHomePageActivity.REQUEST_JUMP_HOME);
            }
            else
            {
                Intent intent = new Intent(activity.context, MTravelListActivity.class);
                intent.putExtra("ThemeType", themeType);
                intent.putExtra("ThemeSubType", subType);
                intent.putExtra("PageType", 1);
                activity.startActivity(intent);
            }
            // In every branch the dialog closes only after the new screen has been started.
            if (activity.filterDialog != null && activity.filterDialog.isShowing())
            {
                activity.filterDialog.dismiss();
            }
        }
    }
}
