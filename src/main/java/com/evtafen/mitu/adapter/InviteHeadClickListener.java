/*
 * Opens the user home screen for an invite's originator when the avatar is tapped, passing a
 * UserBean built from the originator's vid under the "UserBean" extra and starting it from the
 * adapter's context.
 */
package com.evtafen.mitu.adapter;

import android.content.Intent;
import android.view.View;

import com.evtafen.mitu.MUserHomeActivity;
import com.evtafen.mitu.beans.InviteBean;
import com.evtafen.mitu.beans.UserBean;

class InviteHeadClickListener implements View.OnClickListener{

  final InviteAdapter owner;
  private final InviteBean bean;

  InviteHeadClickListener(InviteAdapter adapter, InviteBean bean)
  {
	  this.owner = adapter;
    this.bean = bean;
  }

  public void onClick(View view)
  {
      Intent intent = new Intent(owner.context, MUserHomeActivity.class);
      intent.putExtra("UserBean", new UserBean(this.bean.getOriginatorVid()));
      owner.context.startActivity(intent);
  }
}
