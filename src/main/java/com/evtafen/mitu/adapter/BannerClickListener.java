/*
 * Click handler tied to one IndexContentBean. It uses the context of the owning MPageBannerAdapter
 * to start MWebActivity with the banner's link and its share extras.
 */
package com.evtafen.mitu.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.evtafen.mitu.MWebActivity;
import com.evtafen.mitu.beans.IndexContentBean;

/**
 * Opens the banner's http(s) link in the web screen, shareable with the banner's title and text.
 */
class BannerClickListener implements View.OnClickListener {
    final MPageBannerAdapter adapter;
    private final IndexContentBean bean;

    BannerClickListener(MPageBannerAdapter adapter, IndexContentBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        String url = bean.getIndexContentUrl();
        if (TextUtils.isEmpty(url) || !url.startsWith("http://") && !url.startsWith("https://"))
            return;
        Intent i = new Intent(adapter.context, MWebActivity.class);
        i.putExtra("share", true);
        i.putExtra("title", bean.getIndexContentTitle());
        i.putExtra("url", url);
        i.putExtra("shareTitle", bean.getIndexContentTitle());
        i.putExtra("shareContent", bean.getIndexContentDescription());
        adapter.context.startActivity(i);
    }
}
