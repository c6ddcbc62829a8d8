/*
 * Dialog button that closes its MessageDialog and then moves the web view back one page. This
 * happens only when the stored url contains a fixed substring and the history allows going back.
 */
package com.evtafen.mitu;

import android.view.View;

import com.evtafen.mitu.views.MessageDialog;

class WebBackClickListener implements View.OnClickListener
{
    final MWebActivity activity;
    private final MessageDialog dialog;
    private final String url;

    WebBackClickListener(MWebActivity activity, MessageDialog dialog, String url)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        if(!url.contains("mitu"))
            return;
        
        if(activity.webView.canGoBack())
        {
            activity.webView.goBack();
        }
    }
}
