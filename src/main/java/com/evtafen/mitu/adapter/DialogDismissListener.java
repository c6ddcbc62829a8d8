/*
 * Click handler that closes the owning pager adapter's more-text dialog, doing nothing when the
 * dialog is absent or already hidden.
 */
package com.evtafen.mitu.adapter;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {

	final DoRenPastPagerAdapter owner;

	DialogDismissListener(DoRenPastPagerAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.moreTextDialog != null && owner.moreTextDialog.isShowing()) {
			owner.moreTextDialog.dismiss();
		}
	}

}
