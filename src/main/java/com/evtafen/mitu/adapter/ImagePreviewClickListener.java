/*
 * Opens the album browser at one image of an invite row when that thumbnail is tapped.
 */
package com.evtafen.mitu.adapter;

import android.view.View;

import com.evtafen.mitu.util.ActivityLauncher;

import java.util.List;

class ImagePreviewClickListener implements View.OnClickListener{

  final InviteAdapter owner;
  private final int position;
  private final List imageList;

  ImagePreviewClickListener(InviteAdapter adapter, List imageList, int position)
  {
	  this.owner = adapter;
    this.imageList = imageList;
    this.position = position;
  }

  public void onClick(View view)
  {
      // The adapter's page bean is shared by all rows, so each tap overwrites its image list with
      // this row's list before launching.
      owner.pageBean.setImgList(this.imageList);
      ActivityLauncher.startAlbumBrowser(owner.context, null, owner.pageBean, this.position, false, -1);
  }
}
