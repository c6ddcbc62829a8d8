/*
 * Switches between two instances of the same fragment that lists a user's raises: type 1 for the
 * rb_publish tab and type 2 for rb_participate, both hosted in fly_container. Each fragment is
 * created the first time its tab is chosen and is afterwards only hidden or shown. The checked tab
 * id is saved under currentIndex, so after recreation the fragments are found again by their tags
 * and the same tab is shown.
 */
package com.evtafen.mitu;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.evtafen.library.app.Logger;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.fragments.MUserRaiseFragment;

public class MUserRaisesActivity extends BaseActivity  {

	private MUserRaiseFragment publishFragment;
	private MUserRaiseFragment participateFragment;
	/*
	 * INTENT
	 */
	private UserBean user;
	
	
	/**
	 * The tab shown last; it defaults to rb_publish and is saved across recreation.
	 */
	private int checkedId = R.id.rb_publish;// 上一次选中的radio id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_invites_raises);
		initData();
		initView();

		if (savedInstanceState != null) {
			checkedId = savedInstanceState.getInt("currentIndex");
			// Takes back the fragments the FragmentManager restored, so showFragment does not add
			// second copies under the same tags.
			publishFragment = (MUserRaiseFragment) fgManager.findFragmentByTag("publish");
			participateFragment = (MUserRaiseFragment) fgManager.findFragmentByTag("participate");
		}
		showFragment(checkedId);
	}

	@Override
	protected void initData() {
		super.initData();
		user = (UserBean) getIntent().getSerializableExtra("UserBean");
	}

	@Override
	protected void initView() {
		super.initView();
		RadioGroup radioGroup = getViewById(R.id.rb_groups);
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showFragment(checkedId);
			}
		});
	}

	protected void showFragment(int checkedId) {
		FragmentTransaction transaction = fgManager.beginTransaction();
		// Hiding is committed in its own transaction before the chosen fragment is added or shown
		// in a second one.
		hideFragments(transaction);
		transaction.commitAllowingStateLoss();

		transaction = fgManager.beginTransaction();
		MUserRaiseFragment showFragment = null;
		// Records the id even when it matches neither tab; in that case both fragments stay
		// hidden.
		this.checkedId = checkedId;

		switch (checkedId) {
		case R.id.rb_publish:// ######################################我发布的众筹######################################
			if (publishFragment == null) {
				publishFragment = MUserRaiseFragment.newInstance(user, 1);
				transaction.add(R.id.fly_container, publishFragment, "publish");
			}
			showFragment = publishFragment;
			break;

		case R.id.rb_participate:// ######################################我参与的众筹######################################
			if (participateFragment == null) {
				participateFragment = MUserRaiseFragment.newInstance(user, 2);
				transaction.add(R.id.fly_container, participateFragment, "participate");
			}
			showFragment = participateFragment;
			break;

		default:
			break;
		}
		if (showFragment != null) {
			transaction.show(showFragment).commitAllowingStateLoss();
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
			Logger.debug("onSaveInstanceState",
					checkedId + "");
			outState.putInt("currentIndex", checkedId);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			int currentIndex = savedInstanceState.getInt("currentIndex");
			// Shows the saved tab again after restore; a stored 0, which getInt also returns for a
			// missing key, is skipped.
			if (currentIndex > 0) {
				Logger.debug("onRestoreInstanceState",
						currentIndex + "");
				showFragment(currentIndex);
			}
		}
	}
}
