/*
 * Click handler that opens the user home screen for the person in the bound bean, started from the
 * owning adapter's context.
 */
package com.evtafen.mitu.adapter;

import android.content.Intent;
import android.view.View;

import com.evtafen.mitu.MUserHomeActivity;
import com.evtafen.mitu.beans.DoRenBean;
import com.evtafen.mitu.beans.UserBean;

class DoyenHomeClickListener implements View.OnClickListener {

	private final DoRenBean doyenBean;

	final DoRenPastPagerAdapter owner;

	DoyenHomeClickListener(DoRenPastPagerAdapter owner, DoRenBean bean) {
		this.owner = owner;
		doyenBean = bean;
	}

	@Override
	public void onClick(View v) {
		// 跳转到达人的主页
		Intent intent = new Intent(owner.context, MUserHomeActivity.class);
		// Only the user vid is copied into a fresh UserBean, so the target screen receives no
		// other field of the bound bean under this "UserBean" extra.
		intent.putExtra("UserBean", new UserBean(doyenBean.getDoyenUserVid()));
		owner.context.startActivity(intent);
	}
}
