/*
 * Opens the user home screen for an applicant when the avatar is tapped, passing a UserBean built
 * from the applicant's vid under the "UserBean" extra, the same way InviteHeadClickListener does
 * for originators.
 */
package com.evtafen.mitu.adapter;

import android.content.Intent;
import android.view.View;

import com.evtafen.mitu.MUserHomeActivity;
import com.evtafen.mitu.beans.RelateBean;
import com.evtafen.mitu.beans.UserBean;

class SignHeadClickListener  implements View.OnClickListener
{
  final SignAdapter owner;
  private final RelateBean bean;

  SignHeadClickListener(SignAdapter adapter, RelateBean bean)
  {
	  this.owner = adapter;
    this.bean = bean;
  }

  public void onClick(View view)
  {
      Intent intent = new Intent(owner.context, MUserHomeActivity.class);
      intent.putExtra("UserBean", new UserBean(this.bean.getRelatedUserVid()));
      owner.context.startActivity(intent);
  }
}
