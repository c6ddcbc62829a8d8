/*
 * Shows the user's collections in two tabs, themes and services, switched by a radio group whose
 * checked id serves as the tab id. Each tab's fragment is created on first show and added under a
 * fixed tag; after that it is hidden and shown rather than replaced. The selected tab id survives
 * recreation, and fragments restored by the fragment manager are found again by tag. Activity
 * results go only to the current tab's fragment.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.BaseFragment;
import com.evtafen.mitu.fragments.MUserCollectionServiceFragment;
import com.evtafen.mitu.fragments.MUserCollectionThemeFragment;

public class MUserCollectionActivity extends BaseActivity {
	
	private static final String TAG_THEME = "col_theme";
	private static final String TAG_SERVICE = "col_service";
	
	/**
	 * Holds the checked radio button id, not a numeric index; it defaults to the theme tab.
	 */
	private int currentTab = R.id.rb_col_theme;
	private BaseFragment themeFragment;
	private BaseFragment serviceFragment;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_collection);
		adjustTopBar(getViewById(R.id.fly_title));

		initData();
		initView();
		
		if(savedInstanceState != null) {
			currentTab = savedInstanceState.getInt("currentIndex");
			// Looked up by tag so restored fragments are reused rather than added a second time.
			themeFragment = (BaseFragment) fgManager.findFragmentByTag(TAG_THEME);
			serviceFragment = (BaseFragment) fgManager.findFragmentByTag(TAG_SERVICE);
		}
		showTab(currentTab);
	}
	
	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		super.initView();
		RadioGroup rgCol = getViewById(R.id.rb_group_col);
		rgCol.setOnCheckedChangeListener(new CollectionTabListener(this));
	}
	
	/**
	 * Hiding is committed in its own transaction. A second transaction then adds the chosen
	 * fragment if needed, refreshes it and shows it. An unknown id hides both fragments and shows
	 * nothing.
	 */
	public void showTab(int tabId) {
		FragmentTransaction transaction = fgManager.beginTransaction();
		hideFragments(transaction);
		transaction.commitAllowingStateLoss();
		
		transaction = fgManager.beginTransaction();
		currentTab = tabId;
		
		BaseFragment fragment = null;
		switch(tabId) {
			case R.id.rb_col_theme:
				if(themeFragment == null) {
		        	themeFragment = new MUserCollectionThemeFragment();
		        	transaction.add(R.id.fly_container, themeFragment, TAG_THEME);
				}
				fragment = themeFragment;
				break;
			case R.id.rb_col_service:
				if(serviceFragment == null) {
		        	serviceFragment = new MUserCollectionServiceFragment();
		        	transaction.add(R.id.fly_container, serviceFragment, TAG_SERVICE);
				}
				fragment = serviceFragment;
				break;
		}
		
		if(fragment != null) {
			fragment.refresh();
			transaction.show(fragment).commitAllowingStateLoss();
		}
	}
	
	private void hideFragments(FragmentTransaction transaction) {
	    if (themeFragment != null) {
	        transaction.hide(themeFragment);
	    }
	    if (serviceFragment != null) {
	        transaction.hide(serviceFragment);
	    }
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(outState != null) {
			outState.putInt("currentIndex", currentTab);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState != null) {
			int index = savedInstanceState.getInt("currentIndex");
			// getInt returns 0 for a missing key, so only a stored tab id runs showTab again.
			if(index > 0) {
				showTab(index);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go only to the fragment of the tab currently selected.
		if(currentTab == R.id.rb_col_theme && themeFragment != null) {
			themeFragment.onActivityResult(requestCode, resultCode, data);
		} 
		if(currentTab == R.id.rb_col_service && serviceFragment != null) {
			serviceFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}
