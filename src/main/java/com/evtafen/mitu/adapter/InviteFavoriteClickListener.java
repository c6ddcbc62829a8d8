/*
 * Sends a tap on a row's favorite area to the adapter's handler as an empty message whose what is
 * the row position; a null handler drops the tap.
 */
package com.evtafen.mitu.adapter;

import android.view.View;

class InviteFavoriteClickListener implements View.OnClickListener{

  final InviteAdapter owner;
  private final int position;

  InviteFavoriteClickListener(InviteAdapter adapter, int position)
  {
	  this.owner = adapter;
    this.position = position;
  }

  public void onClick(View view)
  {
    if (owner.handler != null)
      owner.handler.sendEmptyMessage(this.position);
  }
}
