/*
 * Maps the order-status menu to a status filter and reloads the orders.
 */
package com.evtafen.mitu;

import android.view.View;

import com.evtafen.mitu.views.PopMenu;
import com.evtafen.mitu.views.PopMenuItem;

class OrdersTabListener implements PopMenu.OnItemClickListener{
	
	final MUserOrdersActivity activity;
	
	OrdersTabListener(MUserOrdersActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(View v, PopMenuItem menuItem, int id) {
		// Id 0 becomes "-1". Any other id is used as its own text, for example id 3 becomes "3".
		if(id == 0){
			activity.orderStatus = "-1";
		}else{
			activity.orderStatus = String.valueOf(id);
		}
		activity.reloadOrders();
	}

}
