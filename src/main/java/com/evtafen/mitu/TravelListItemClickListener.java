/*
 * Opens the theme detail screen for a tapped travel row, passing the travel id, route type and
 * order type.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class TravelListItemClickListener implements AdapterView.OnItemClickListener{
    
    final MTravelListActivity listActivity;
    
    TravelListItemClickListener(MTravelListActivity activity){
        this.listActivity = activity;
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Rows with a negative id are ignored.
        if(id > -1){
            // The row id, not its position, is used as the index into travelList, so the adapter's
            // item ids must match list indexes.
            int routeType = listActivity.travelList.get((int)id).getRouteType();
            int orderType = listActivity.travelList.get((int)id).getOrderType();
            Intent intent = new Intent(listActivity, MThemeDetailActivity.class);
            intent.putExtra("TravelId", listActivity.travelList.get((int)id).getTravelId());
            intent.putExtra("RouteType", routeType);
            intent.putExtra("OrderType", orderType);
            listActivity.startActivity(intent);
        }
    }

}
