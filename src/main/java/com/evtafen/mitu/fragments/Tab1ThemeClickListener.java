/*
 * Opens MThemeTypesActivity on click and passes FragmentTab1's indexContentPage as the
 * IndexPageBean extra.
 */
package com.evtafen.mitu.fragments;

import android.content.Intent;
import android.view.View;

import com.evtafen.mitu.MThemeTypesActivity;

class Tab1ThemeClickListener implements View.OnClickListener {
	Tab1ThemeClickListener(FragmentTab1 fragment) {
		tab = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(tab.context, MThemeTypesActivity.class);
		intent.putExtra("IndexPageBean", tab.indexContentPage);
		tab.startActivity(intent);
	}

	final FragmentTab1 tab;
}
