/*
 * Hosts FragmentTab3 as a stand-alone messages screen under a titled top bar.
 */
package com.evtafen.mitu.im;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.evtafen.mitu.R;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.fragments.FragmentTab3;

/**
 * 消息
 *
 */
public class MIMMessageActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMTitle("消息");
		adjustTopBar(getViewById(R.id.fl_tbar));
		FragmentManager fm = getSupportFragmentManager();
		FragmentTab3 tab3 = new FragmentTab3();
		// The fragment is added only on a first launch; after recreation the fragment manager
		// restores the earlier one, and the new instance above goes unused.
		if (savedInstanceState == null) {
			// commitAllowingStateLoss lets the commit go through even if state was already saved,
			// at the risk of the change being lost on restore.
			fm.beginTransaction().add(R.id.rl_root_container, tab3).commitAllowingStateLoss();
		}
	}
}
