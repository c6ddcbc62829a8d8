/*
 * Two-tab screen, published and participated, that shows one fragment at a time in fly_container.
 * The fragment class and its arguments come from the "InviteType" intent extra. Each fragment is
 * created the first time its tab is shown, added under the tag "publish" or "participate", and
 * after that only hidden or shown. The current tab is saved as "currentIndex". On recreation the
 * fragments are found again by tag, so showTab reuses them instead of adding duplicates.
 */
package com.evtafen.mitu;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.evtafen.library.app.Logger;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.BaseFragment;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.fragments.MUserInviteFragment;
import com.evtafen.mitu.fragments.MUserPinFragment;

public class MUserInvitesActivity extends BaseActivity {
	private UserBean user;
	private BaseFragment publishFragment;// 发布的
	private BaseFragment participateFragment;// 参与的
	/**
	 * Overwritten in initData; a missing extra yields 0, which matches none of the 1–3 cases in
	 * showTab.
	 */
	private int inviteType = 1;
	/**
	 * 默认选中发布的Tab
	 */
	private int currentTab = R.id.rb_publish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_invites_raises);
		adjustTopBar(getViewById(R.id.fl_tbar));
		// Both are called here so the intent extras and the tab listener are ready before the
		// first showTab.
		initData();
		initView();
		// The restored tab id and the fragments found by tag replace the defaults before the tab
		// is shown.
		if (savedInstanceState != null) {
			currentTab = savedInstanceState.getInt("currentIndex");
			publishFragment = (BaseFragment) fgManager.findFragmentByTag("publish");
			participateFragment = (BaseFragment) fgManager.findFragmentByTag("participate");
		}
		showTab(currentTab);
	}

	@Override
	protected void initData() {
		super.initData();
		inviteType = getIntent().getIntExtra("InviteType", 0);
		user = (UserBean) getIntent().getSerializableExtra("UserBean");
	}

	@Override
	protected void initView() {
		super.initView();
		((RadioGroup) getViewById(R.id.rb_groups))
				.setOnCheckedChangeListener(new InvitesTabListener(this));
	}

	protected void showTab(int checkedId) {
		// Every existing fragment is hidden and committed in its own transaction before the
		// selected one is added or shown, so only one stays visible.
		FragmentTransaction transaction = fgManager.beginTransaction();
		hideFragments(transaction);
		transaction.commitAllowingStateLoss();
		transaction = fgManager.beginTransaction();
		currentTab = checkedId;
		BaseFragment fragment = null;
		switch (checkedId) {
		case R.id.rb_publish:
			if (publishFragment == null) {
				// Type 1 uses the invite fragment with 1 for published. Type 2 uses the pin
				// fragment with (1, 1) and type 3 with (3, 1).
				if (inviteType == 1) {
					publishFragment = MUserInviteFragment.newInstance(user, 1);
				} else if (inviteType == 2) {
					publishFragment = MUserPinFragment.newInstance(user, 1, 1);
				}else if(inviteType == 3){
					publishFragment = MUserPinFragment.newInstance(user, 3, 1);
				}
				transaction.add(R.id.fly_container, publishFragment, "publish");
			}
			fragment = publishFragment;
			break;
		case R.id.rb_participate:
			if (participateFragment == null) {
				if (inviteType == 1) {
					// The participated side mirrors the published one: type 1 passes 2, type 2
					// passes (2, 2) and type 3 passes (4, 2).
					participateFragment = MUserInviteFragment.newInstance(user, 2);
				} else if (inviteType == 2) {
					participateFragment = MUserPinFragment.newInstance(user, 2, 2);
				}else if(inviteType == 3){
					participateFragment = MUserPinFragment.newInstance(user, 4, 2);
				}
				transaction.add(R.id.fly_container, participateFragment, "participate");
			}
			fragment = participateFragment;
			break;
		default:
			break;
		}
		if (fragment != null) {
			transaction.show(fragment).commitAllowingStateLoss();
		}
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (publishFragment != null) {
			transaction.hide(publishFragment);
		}
		if (participateFragment != null) {
			transaction.hide(participateFragment);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			Logger.debug("onSaveInstanceState", currentTab + "");
			outState.putInt("currentIndex", currentTab);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
		if (inState != null) {
			int currentIndex = inState.getInt("currentIndex");
			// getInt returns 0 when the key is absent, so only a saved tab id is shown again.
			// Fragments set up in onCreate are reused, not added again.
			if (currentIndex > 0) {
				Logger.debug("onRestoreInstanceState", currentIndex + "");
				showTab(currentIndex);
			}
		}
	}
}
