/*
 * Forwards each RadioGroup selection change to MServiceTraderHisFragment.selectStatus, using the
 * checked button's view id as the status.
 */
package com.evtafen.mitu.fragments;

import android.widget.RadioGroup;

/**
 * 搭拍
 *
 */
class ServiceTraderCheckListener implements RadioGroup.OnCheckedChangeListener {
	
	final MServiceTraderHisFragment fragment;
	
	ServiceTraderCheckListener(MServiceTraderHisFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// RadioGroup reports -1 when the check is cleared, and that value is passed on unchanged.
		fragment.selectStatus(checkedId);
	}

}
