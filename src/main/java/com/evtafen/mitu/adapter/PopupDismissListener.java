/*
 * Click handler that hides the owning pager adapter's more-text dialog when it exists and is
 * showing; otherwise the click does nothing.
 */
package com.evtafen.mitu.adapter;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {

	final DoRenPastPagerAdapter owner;

	PopupDismissListener(DoRenPastPagerAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.moreTextDialog != null && owner.moreTextDialog.isShowing()) {
			owner.moreTextDialog.dismiss();
		}
	}

}
