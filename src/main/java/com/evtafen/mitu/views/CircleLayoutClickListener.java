/*
 * Forwards a click on the circle layout's center to its menuItemListener as onMenuCenterClick,
 * reading the listener at click time and doing nothing while it is null.
 */
package com.evtafen.mitu.views;

import android.view.View;

class CircleLayoutClickListener implements View.OnClickListener {
	final CircleLayout circleLayout;
	CircleLayoutClickListener(CircleLayout circleLayout){
		this.circleLayout = circleLayout;
	}
	@Override
	public void onClick(View v) {
		if(circleLayout.menuItemListener!=null)circleLayout.menuItemListener.onMenuCenterClick(v);
	}
}
