/*
 * Click handler that fills the owning adapter's share helper from the bound bean and then shows
 * it.
 */
package com.evtafen.mitu.adapter;

import android.text.TextUtils;
import android.view.View;

import com.evtafen.mitu.beans.DoRenBean;

class DoyenShareClickListener implements View.OnClickListener {

	private final DoRenBean doyenBean;

	final DoRenPastPagerAdapter owner;

	DoyenShareClickListener(DoRenPastPagerAdapter owner, DoRenBean bean) {
		this.owner = owner;
		doyenBean = bean;
	}

	@Override
	public void onClick(View v) {
		// A click does nothing when no share helper is set or the bean's share URL is null or
		// empty.
		if(owner.shareHelper != null && !TextUtils.isEmpty(doyenBean.getShareUrl())) {
			// The title is the person's name followed by a fixed suffix, and the fourth argument
			// is passed as null.
			owner.shareHelper.setContent(doyenBean.getDoyenName() + "的直播", doyenBean.getShareUrl(), doyenBean.getDescription(), null);
			owner.shareHelper.show();
		}
	}
}
