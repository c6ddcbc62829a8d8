/*
 * Shows the rating bar's value as text with the 分 suffix, so a rating of 4.5 is displayed as 4.5分.
 */
package com.evtafen.mitu;

import android.widget.RatingBar;

class ServiceDetailRatingListener implements RatingBar.OnRatingBarChangeListener {
    final MServiceDetailActivity activity;

    ServiceDetailRatingListener(MServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        activity.commentRatingText.setText(String.valueOf(rating).concat("分"));
    }
}
