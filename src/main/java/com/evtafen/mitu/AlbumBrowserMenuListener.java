/*
 * Maps the album browser's pop-up menu ids to actions on the picture that is currently shown.
 */
package com.evtafen.mitu;

import android.view.View;

import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.views.PopMenu;
import com.evtafen.mitu.views.PopMenuItem;

/**
 * Ids 0 and 3 delete the picture or set it as the cover and do nothing unless logged in.
 */
class AlbumBrowserMenuListener implements PopMenu.OnItemClickListener{
	
	final MUserAlbumBrowserActivity activity;
	
	AlbumBrowserMenuListener(MUserAlbumBrowserActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(View v, PopMenuItem menuItem, int id) {
		switch (id) {
		case 0:
		    if(UserCache.isLoggedIn()){
		        activity.deleteCurrentPicture();
		    }
			break;
		// Sharing and saving run even when no user is logged in.
		case 1:
			activity.shareCurrentImage();
			break;
		case 2:
			// Saves the big-image URL of the current picture, not the thumbnail.
			ImageLoadHelper.saveImageToGallery(activity.getCurrentImage().getBigImgUrl());
			break;
		case 3:
		    if(UserCache.isLoggedIn()){
		        activity.setCurrentPictureAsCover();
		    }
			break;
		}
	}

}
