/*
 * Keeps an InviteTypeAdapter's selectedIds in step with one CheckBox: checking adds the bean's id,
 * and unchecking removes it.
 */
package com.evtafen.mitu.adapter;

import android.widget.CompoundButton;

import com.evtafen.mitu.beans.InviteTypeBean;

class InviteTypeCheckListener  implements CompoundButton.OnCheckedChangeListener
{
  final InviteTypeAdapter owner;
  private final InviteTypeBean bean;

  InviteTypeCheckListener(InviteTypeAdapter adapter, InviteTypeBean bean)
  {
	  this.owner = adapter;
    this.bean = bean;
  }

  public void onCheckedChanged(CompoundButton button, boolean ischecked)
  {
	  if (ischecked) {
		  owner.selectedIds.add(bean.getInviteTypeId());
	  }
	  else{
		  // remove drops only the first match, so an id added twice through addSelectedId stays
		  // selected after one uncheck.
		  owner.selectedIds.remove(bean.getInviteTypeId());
	  }
  }
}
