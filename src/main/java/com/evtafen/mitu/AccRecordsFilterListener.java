/*
 * Resets and reloads the account-record list whenever a filter is picked from the pop-up menu.
 */
package com.evtafen.mitu;

import android.view.View;

import com.evtafen.mitu.views.PopMenu;
import com.evtafen.mitu.views.PopMenuItem;

class AccRecordsFilterListener implements PopMenu.OnItemClickListener{
	
	final MUserAccRecordsActivity activity;
	
	AccRecordsFilterListener(MUserAccRecordsActivity activity){
		this.activity = activity;
		
	}

	@Override
	public void onItemClick(View v, PopMenuItem menuItem, int id) {
		// Ids 0, 1 and 2 set dealType to -1, 1 and 2. Any other id keeps the current dealType, but
		// the list is still reset and reloaded.
		if (id == 0) {
			activity.dealType = -1;
		} else if (id == 1) {
			activity.dealType = 1;
		} else if (id == 2) {
			activity.dealType = 2;
		}
		// The list is emptied and redrawn before task 256 starts, so old rows never show under the
		// new filter.
		activity.lastPage = false;
		activity.records.clear();
		activity.recordAdapter.notifyDataSetChanged();
		activity.newTask(256);
	}

}
