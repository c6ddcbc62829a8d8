/*
 * On click, shows the DoRen item's full description in the adapter's shared text dialog through
 * showMoreText, using the adapter's context to build that dialog.
 */
package com.evtafen.mitu.adapter;

import android.view.View;

import com.evtafen.mitu.beans.DoRenBean;

class DescriptionClickListener implements android.view.View.OnClickListener {
	final DoRenPagerAdapter adapter;
	private final DoRenBean bean;

	DescriptionClickListener(DoRenPagerAdapter adapter, DoRenBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		adapter.showMoreText(adapter.context,bean.getDescription());
	}
}
