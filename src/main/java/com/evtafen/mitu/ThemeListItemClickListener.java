/*
 * Opens the theme detail screen for a tapped travel row, passing that travel's id, route type and
 * order type as extras.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ThemeListItemClickListener implements AdapterView.OnItemClickListener {
    final MThemeListActivity activity;

    ThemeListItemClickListener(MThemeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Ids below 0 are skipped. Otherwise the row id, cast to int, indexes travelList rather
        // than the position i.
        if (id > -1) {
            int position = (int) id;
            int routeType = activity.travelList.get(position).getRouteType();
            int orderType = activity.travelList.get(position).getOrderType();

            Intent intent = new Intent(activity, MThemeDetailActivity.class);
            intent.putExtra("TravelId", activity.travelList.get(position).getTravelId());
            intent.putExtra("RouteType", routeType);
            intent.putExtra("OrderType", orderType);
            activity.startActivity(intent);
        }
    }
}
