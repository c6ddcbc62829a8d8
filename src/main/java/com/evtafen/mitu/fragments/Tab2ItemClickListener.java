/*
 * Opens MServiceDetailActivity for a tapped service row, passing that row's service id.
 */
package com.evtafen.mitu.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evtafen.mitu.MServiceDetailActivity;

class Tab2ItemClickListener implements AdapterView.OnItemClickListener {
	Tab2ItemClickListener(FragmentTab2 fragment) {
		tab = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (id > -1) {
			Intent intent = new Intent(tab.context, MServiceDetailActivity.class);
			// The row id, not the position, indexes serviceAdapter. Ids of -1 are skipped.
			int i = (int) id;
			intent.putExtra("ServiceId",
					tab.serviceAdapter.getItem(i).getServiceId());
			tab.startActivity(intent);
		}
	}

	final FragmentTab2 tab;
}
