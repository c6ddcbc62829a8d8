/*
 * Dials an applicant's phone number through ActivityLauncher.dial when the phone field is tapped,
 * reading it from the bean captured when the row was bound.
 */
package com.evtafen.mitu.adapter;

import android.view.View;

import com.evtafen.mitu.beans.RelateBean;
import com.evtafen.mitu.util.ActivityLauncher;

class SignPhoneClickListener  implements View.OnClickListener
{
  final SignAdapter owner;
  private final RelateBean bean;

  SignPhoneClickListener(SignAdapter adapter, RelateBean bean)
  {
	  this.owner = adapter;
    this.bean = bean;
  }

  public void onClick(View view)
  {
	  ActivityLauncher.dial(owner.context, this.bean.getRelatedUserPhone());
  }
}
