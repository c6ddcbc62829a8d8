/*
 * Closes the owning GuidePopup's window when the guide image is tapped; a null popup makes the tap
 * do nothing.
 */
package com.evtafen.mitu.views;

import android.view.View;

class GuideCloseListener implements View.OnClickListener {
	final GuidePopup guidePopup;
	GuideCloseListener(GuidePopup widget){
		this.guidePopup = widget;
	}
	@Override
	public void onClick(View v) {
		//销毁当前Popup
		if(guidePopup.popup!=null)guidePopup.popup.dismiss();
	}
}
