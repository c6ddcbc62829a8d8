/*
 * Dialog button that closes its MessageDialog and then starts an ACTION_VIEW intent for the stored
 * url, so whichever activity handles that url can open it.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evtafen.mitu.views.MessageDialog;

class WebOpenLinkClickListener implements View.OnClickListener
{
	final MWebActivity activity;
	private final MessageDialog dialog;
	private final String url;
	
	WebOpenLinkClickListener(MWebActivity activity, MessageDialog dialog, String url)
	{
		this.activity = activity;
		this.dialog = dialog;
		this.url = url;
	}
	
	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
