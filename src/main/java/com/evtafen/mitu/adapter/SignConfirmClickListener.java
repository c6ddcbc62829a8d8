/*
 * Handles a tap on an applicant's status button.
 */
package com.evtafen.mitu.adapter;

import android.view.View;

import com.evtafen.mitu.MInviteSignManagerActivity;
import com.evtafen.mitu.beans.RelateBean;

class SignConfirmClickListener implements View.OnClickListener{
  final SignAdapter owner;
  private final RelateBean bean;

  SignConfirmClickListener(SignAdapter adapter, RelateBean bean)
  {
	  this.owner = adapter;
    this.bean = bean;
  }

  public void onClick(View view)
  {
      // The apply id must be stored before the message is sent, because the message carries only
      // MSG_CONFIRM and not which row was tapped.
      owner.setApplyId(this.bean.getApplyId());
      owner.handler.sendEmptyMessage(MInviteSignManagerActivity.MSG_CONFIRM);
  }
}
