/*
 * Opens a detail screen for the tapped travel item, choosing the activity by its transaction type:
 * types 1 and 2 open the theme detail, 3 the service detail and 4 the invite detail, each keyed by
 * the item's transaction id.
 */
package com.evtafen.mitu.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evtafen.mitu.MInviteDetailActivity;
import com.evtafen.mitu.MServiceDetailActivity;
import com.evtafen.mitu.MThemeDetailActivity;
import com.evtafen.mitu.beans.HomeTravelBean;

/**
 * 旅行
 *
 */
class TravelItemClickListener implements AdapterView.OnItemClickListener {
	
	final FragmentTravel travel;
	
	TravelItemClickListener(FragmentTravel travel){
		this.travel = travel;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter id, not the row position, indexes travelList, so rows that report a negative
		// id are skipped.
		if(id > -1){
			HomeTravelBean item = travel.travelList.get((int) id);
			// The type string must parse as an int, or NumberFormatException is thrown; a type
			// outside 1 to 4 matches no case and opens nothing.
			switch (Integer.parseInt(item.getTransactionType())) {
			case 1:
			case 2:
				Intent intent1 = new Intent(travel.context, MThemeDetailActivity.class);
				intent1.putExtra("TravelId", item.getTransactionId());
				travel.startActivity(intent1);
				break;
			case 3:
				Intent intent3 = new Intent(travel.context, MServiceDetailActivity.class);
				intent3.putExtra("IsHome", true);
				// ServiceId and InviteId are sent as strings, while TravelId keeps the raw id
				// type.
				intent3.putExtra("ServiceId", String.valueOf(item.getTransactionId()));
				travel.startActivity(intent3);
				break;
			case 4:
				Intent intent4 = new Intent(travel.context, MInviteDetailActivity.class);
				intent4.putExtra("InviteId", String.valueOf(item.getTransactionId()));
				travel.startActivity(intent4);
				break;
			}
		}
	}


}
