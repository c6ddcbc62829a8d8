/*
 * Removes one picture from a PicGridAdapter when its clear button is tapped, using the position
 * captured at bind time.
 */
package com.evtafen.mitu.adapter;

import android.view.View;

class PicClearClickListener implements View.OnClickListener{

  final PicGridAdapter owner;
  private final int position;

  PicClearClickListener(PicGridAdapter adapter, int position)
  {
	  this.owner = adapter;
    this.position = position;
  }

  public void onClick(View view)
  {
		owner.removeItem(this.position);
  }
}
