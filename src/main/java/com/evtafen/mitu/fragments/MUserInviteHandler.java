/*
 * Treats each message's what field as a selected list position, stores it on MUserInviteFragment
 * and starts that fragment's task 279.
 */
package com.evtafen.mitu.fragments;

import android.os.Handler;
import android.os.Message;

/**
 * 我的邀请/得摄影
 *
 */
class MUserInviteHandler extends Handler {
	
	final MUserInviteFragment fragment;
	
	MUserInviteHandler(MUserInviteFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		fragment.selectedPosition = msg.what;
		fragment.newTask(279);
	}

}
