/*
 * Opens MThemeDetailActivity for one customized-travel bean through the adapter's context. The
 * bean's id and related travel id are passed as the string extras "CustomId" and "TravelId".
 */
package com.evtafen.mitu.adapter;

import android.content.Intent;
import android.view.View;

import com.evtafen.mitu.MThemeDetailActivity;
import com.evtafen.mitu.beans.CustomizedTravelBean;

class CustomizedTravelDetailClickListener implements View.OnClickListener {
	/**
	 * Held only so its context can start the activity when the view is clicked.
	 */
	final CustomizedTravelAdapter adapter;
	private final CustomizedTravelBean bean;

	CustomizedTravelDetailClickListener(CustomizedTravelAdapter adapter,
			CustomizedTravelBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, MThemeDetailActivity.class);
		intent.putExtra("CustomId", String.valueOf(bean.getId()));
		intent.putExtra("TravelId", String.valueOf(bean.getRelatedTravelId()));
		adapter.context.startActivity(intent);
	}
}
