package com.evtafen.mitu;

import android.webkit.DownloadListener;

/**
 * A link the page cannot show is a download: the user confirms it before it opens outside.
 */
class WebDownloadListener implements DownloadListener
{
    final MWebActivity activity;

    WebDownloadListener(MWebActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
    {
        activity.showDownloadDialog(url);
    }
}
