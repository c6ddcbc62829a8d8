/*
 * Gives each row of the services list a swipe menu with one switch item whose icon shows the
 * service status. Status 1 shows the on icon, and any other value shows the off icon.
 */
package com.evtafen.mitu;

import com.evtafen.library.util.DensityUtils;
import com.evtafen.mitu.beans.ServiceBean;
import com.evtafen.ulib.swipemenulistview.SwipeMenu;
import com.evtafen.ulib.swipemenulistview.SwipeMenuCreator;
import com.evtafen.ulib.swipemenulistview.SwipeMenuItem;
import com.evtafen.ulib.swipemenulistview.SwipeMenuView;

class ServicesMenuCreator implements SwipeMenuCreator
{
    final MUserServicesActivity activity;

    ServicesMenuCreator(MUserServicesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu, int position)
    {
        SwipeMenuItem item = new SwipeMenuItem(activity.context);
        // The width is 116 dp converted to pixels for the screen density.
        item.setWidth(DensityUtils.dp2px(activity.context,116.0F));
        if(activity.services.get(position).getServiceStatus() == 1){
            item.setIcon(R.drawable.ic_switch_on);
        }else{
            item.setIcon(R.drawable.ic_switch_off);
        }
        menu.addMenuItem(item);
    }

    @Override
    public void onRefresh(int index, SwipeMenuView menuView, SwipeMenu menu, int state)
    {
        // onRefresh sets the icon again from the status at index, so a toggled service updates
        // without rebuilding the menu. It assumes item 0 is the switch added in create.
        SwipeMenuItem item = menu.getMenuItem(0);
        ServiceBean serviceBean = activity.services.get(index);
        // A null bean or a missing item skips both the icon update and the view refresh.
        if (serviceBean != null && item != null)
        {
            if(serviceBean.getServiceStatus() == 1){
                item.setIcon(R.drawable.ic_switch_on);
            }else{
                item.setIcon(R.drawable.ic_switch_off);
            }
            menuView.refresh();
        }
    }
}
