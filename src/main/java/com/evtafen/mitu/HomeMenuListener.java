package com.evtafen.mitu;

import android.view.View;

import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.views.PopMenu;
import com.evtafen.mitu.views.PopMenuItem;

/**
 * Any menu choice needs a login. Without one, the login screen opens and the choice is dropped.
 */
class HomeMenuListener implements PopMenu.OnItemClickListener{
	
	final MUserHomeActivity activity;
	
	HomeMenuListener(MUserHomeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(View v, PopMenuItem menuItem, int id) {
		if (!UserCache.isLoggedIn()) {
            ActivityLauncher.startActivityForResultWithCaller(activity.context, MUserLoginActivity.class, 0);
            return;
        }
		switch (id) {
		// Id 0 adds or deletes the friend and id 1 opens the report dialog. Other ids do nothing.
		case 0:
		    activity.changeFriendship();
			break;
		case 1:
		    activity.reportDialog.show();
			break;
		}
	}

}
