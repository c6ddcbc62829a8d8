/*
 * Runs FragmentTab2 refreshes on the handler's thread by msg.what: 0 selects city places, 1
 * refreshes the type list, and 2 resets the auto adapter to its first item and refreshes it.
 */
package com.evtafen.mitu.fragments;

import android.os.Handler;
import android.os.Message;

class Tab2Handler extends Handler {

	Tab2Handler(FragmentTab2 fragment) {
		tab = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			tab.selectCityPlaces();
			break;
		case 1:
			tab.typeAdapter.notifyDataSetChanged();
			break;
		case 2:
			tab.autoAdapter.setSelectedIndex(0);
			tab.autoAdapter.notifyDataSetChanged();
			break;
		}
	}

	final FragmentTab2 tab;
}
