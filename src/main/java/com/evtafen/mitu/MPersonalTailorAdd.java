/*
 * Hosts a FragmentPersonalTailor in R.id.layout_container under the personal-tailor title; the
 * activity has no views of its own to set up.
 */
package com.evtafen.mitu;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.fragments.FragmentPersonalTailor;

/**
 * 新增定制
 */
public class MPersonalTailorAdd extends BaseActivity
{
	private FragmentPersonalTailor tailorFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_personal_tailor);
		setMTitle("私人定制");
	}
	
	@Override
	protected void initData()
	{
		// Reuses a fragment the manager already holds, as after a configuration change, so a
		// second copy is not added on top of it.
		Fragment existing = getSupportFragmentManager().findFragmentById(R.id.layout_container);
		if (existing instanceof FragmentPersonalTailor) {
			tailorFragment = (FragmentPersonalTailor) existing;
		} else {
			tailorFragment = (FragmentPersonalTailor) Fragment.instantiate(this, FragmentPersonalTailor.class.getName());
			getSupportFragmentManager().beginTransaction().add(R.id.layout_container, tailorFragment).commit();
		}
	}
	
	@Override
	protected void initView()
	{
		
	}
}
