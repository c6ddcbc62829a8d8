/*
 * Click handler for an invite row's avatar: it opens MUserHomeActivity for the row's originator.
 * It passes a UserBean built by HomeTravelAdapter.convertToUserBean under the extra key
 * "UserBean", and starts the activity from the adapter's context.
 */
package com.evtafen.mitu.adapter;

import android.content.Intent;
import android.view.View;

import com.evtafen.mitu.MUserHomeActivity;
import com.evtafen.mitu.beans.HomeTravelBean;

class HomeTravelClickListener implements View.OnClickListener {

	final HomeTravelAdapter adapter;
	private final HomeTravelBean bean;

	/**
	 * Holds the bean bound when the row was drawn, so each click opens the user from that bind.
	 */
	HomeTravelClickListener(HomeTravelAdapter redPaper, HomeTravelBean bean) {
		adapter = redPaper;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		Intent intentH = new Intent(adapter.context, MUserHomeActivity.class);
		intentH.putExtra("UserBean", HomeTravelAdapter.convertToUserBean(bean));
		adapter.context.startActivity(intentH);
	}

}
