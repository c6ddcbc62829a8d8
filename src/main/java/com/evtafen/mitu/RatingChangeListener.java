/*
 * Shows the current rating next to the rating bar, for example 4.5 becomes "4.5分".
 */
package com.evtafen.mitu;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener{
	
	final MUserOrderInfoActivity activity;
	
	RatingChangeListener(MUserOrderInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// Updates on both user and code-made changes, because fromUser is ignored.
		activity.ratingText.setText(String.valueOf(rating) + "分");
	}

}
