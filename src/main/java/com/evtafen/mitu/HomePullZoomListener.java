/*
 * Handles pull-to-zoom and list events for the user home page.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.widget.AbsListView;

import com.evtafen.library.app.Logger;
import com.evtafen.ulib.pulltozoomview.PullToZoomBase;

/**
 * Pulling the header past half its zoom height and releasing opens the user's album. Reaching the
 * last item loads the next page.
 */
class HomePullZoomListener implements PullToZoomBase.OnPullZoomListener{
	
	final MUserHomeActivity activity;
	
	HomePullZoomListener(MUserHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullZooming(int newScrollValue) {
		// newScrollValue is negative while pulling. With zoom height 400, a pull of 200 or more
		// sets openAlbumOnRelease.
		if (-newScrollValue >= activity.getZoomHeight() / 2) {
			// The flag is recomputed on every pull step, so easing back below half clears it
			// before release.
			activity.openAlbumOnRelease = true;
		} else {
			activity.openAlbumOnRelease = false;
		}
	}

	@Override
	public void onPullZoomEnd() {
		// Opens the album only if a user has been loaded. The user is passed as the "UserBean"
		// extra.
		if (activity.openAlbumOnRelease && activity.user != null) {
			Logger.error(activity.TAG, "onPullZoomEnd");
			Intent intent = new Intent(activity.context, MUserAlbumActivity.class);
            intent.putExtra("UserBean", activity.user);
			activity.startActivity(intent);
		}
	}

	@Override
	public void onLastItemVisible() {
    	// Stops requesting task 258 once lastPage is set.
    	if (!activity.lastPage){
    		activity.newTask(258);
    	}
	}
	

	/**
	 * Scroll callbacks are ignored.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

}
