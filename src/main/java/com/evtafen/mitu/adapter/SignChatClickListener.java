/*
 * Opens the chat screen with an applicant when the message field is tapped, passing the
 * applicant's chat id as "toChatId" and a UserBean built from their vid and nickname as
 * "UserBean".
 */
package com.evtafen.mitu.adapter;

import android.content.Intent;
import android.view.View;

import com.evtafen.mitu.beans.RelateBean;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.im.MChatActivity;

class SignChatClickListener  implements View.OnClickListener
{
  final SignAdapter owner;
  private final RelateBean bean;

  SignChatClickListener(SignAdapter adapter, RelateBean bean)
  {
	  this.owner = adapter;
    this.bean = bean;
  }

  public void onClick(View view)
  {
      Intent intent = new Intent(owner.context, MChatActivity.class);
      intent.putExtra("toChatId", this.bean.getRelatedUserChatId());
      intent.putExtra("UserBean", new UserBean(bean.getRelatedUserVid(), bean.getRelatedUserNickname()));
      owner.context.startActivity(intent);
  }
}
