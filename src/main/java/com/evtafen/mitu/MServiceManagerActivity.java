/*
 * Merchant management screen with an authentication tab and a consumption-history tab, switched by
 * a RadioGroup. switchTab creates each fragment on first use, hides every existing one, then
 * refreshes and shows the chosen one. currentIndex stores the checked radio id and is saved to the
 * state bundle. On recreation, onCreate reads it back together with the fragments found by tag, so
 * restored fragments are reused instead of added again.
 */
package com.evtafen.mitu;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.BaseFragment;
import com.evtafen.mitu.fragments.MServiceTraderAuthFragment;
import com.evtafen.mitu.fragments.MServiceTraderHisFragment;

/**
 * 商户管理中心
 * @ClassName MServiceManagerActivity
 */
public class MServiceManagerActivity extends BaseActivity {

	/**
	 * Holds a radio button id rather than a position. It starts on the authentication tab.
	 */
	private int currentIndex = R.id.rb_auth;
	//商户认证
	private BaseFragment authFragment;
	//消费历史
	private BaseFragment historyFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_service_manager);
		adjustTopBar(getViewById(R.id.fly_title));
		initData();
		initView();
		// The restore must run before switchTab. Otherwise both fields stay null and switchTab
		// would add new fragments beside the ones the manager already restored.
		if (savedInstanceState != null) {
			currentIndex = savedInstanceState.getInt("currentIndex");
			authFragment = (BaseFragment) fgManager.findFragmentByTag("authFragment");
			historyFragment = (BaseFragment) fgManager.findFragmentByTag("historyFragment");
		}
		switchTab(currentIndex);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		super.initView();
		RadioGroup rbGroup = getViewById(R.id.rb_group_manager);
		rbGroup.setOnCheckedChangeListener(new ServiceManagerCheckListener(this));
	}

	/**
	 * 切换标签页
	 * @Title switchTab
	 * @param checkedId
	 * @return void
	 */
	public void switchTab(int checkedId) {
		//隐藏当前显示的Fragment
		FragmentTransaction transaction = fgManager.beginTransaction();
		// Hiding is committed in its own transaction before the show transaction.
		// commitAllowingStateLoss lets this run even after state was saved, for example when
		// called from onRestoreInstanceState.
		hideFragments(transaction);
		transaction.commitAllowingStateLoss();

		//开启一个事务,显示对应的Fragment
		transaction = fgManager.beginTransaction();
		currentIndex = checkedId;
		BaseFragment targetFragment = null;
		switch (checkedId) {
			case R.id.rb_auth:
				if (authFragment == null) {
					authFragment = new MServiceTraderAuthFragment();
					// The tag must match the findFragmentByTag lookup in onCreate for reuse after
					// recreation to work.
					transaction.add(R.id.fly_container, authFragment, "authFragment");
				}
				targetFragment = authFragment;
				break;
			case R.id.rb_his:
				if (historyFragment == null) {
					historyFragment = new MServiceTraderHisFragment();
					transaction.add(R.id.fly_container, historyFragment, "historyFragment");
				}
				targetFragment = historyFragment;
				break;
			// An unknown id still updates currentIndex and leaves every fragment hidden with
			// nothing shown.
			default:
				break;
		}
		if (targetFragment != null) {
			// refresh runs on every switch, including the first one, where the fragment's add
			// transaction is not yet committed.
			targetFragment.refresh();
			transaction.show(targetFragment).commitAllowingStateLoss();
		}
	}

	/**
	 * 隐藏所有的Fragment
	 * @param transaction 事务
	 * @return void
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (authFragment != null) {
			transaction.hide(authFragment);
		}
		if (historyFragment != null) {
			transaction.hide(historyFragment);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putInt("currentIndex", currentIndex);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			int checkedId = savedInstanceState.getInt("currentIndex");
			// getInt returns 0 when the key is missing, so the check skips the switch. Otherwise
			// this repeats the switch onCreate already made with the same id.
			if (checkedId > 0) {
				switchTab(checkedId);
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result;
		//认证页显示详情时先关闭详情
		if (currentIndex == R.id.rb_auth && authFragment != null && 
				((MServiceTraderAuthFragment)authFragment).isInfoShown()) {
			((MServiceTraderAuthFragment)authFragment).hideInfo();
			// The check does not look at keyCode, so any key release on the auth tab first closes
			// an open detail view without passing the key to super.
			result = false;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}
}
