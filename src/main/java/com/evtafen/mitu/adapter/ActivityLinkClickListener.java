/*
 * Opens the web screen for a tapped content item, passing its title, URL and description as extras
 * with sharing turned on, so the page can be shown and shared under the item's title and
 * description.
 */
package com.evtafen.mitu.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.evtafen.mitu.MWebActivity;
import com.evtafen.mitu.beans.IndexContentBean;

class ActivityLinkClickListener implements View.OnClickListener {
    final MPageActivityAdapter adapter;
    private final IndexContentBean bean;

    ActivityLinkClickListener(MPageActivityAdapter adapter, IndexContentBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(bean.getIndexContentUrl()) || (!bean.getIndexContentUrl().startsWith("http://") && !bean.getIndexContentUrl().startsWith("https://")))
            return;
        // 是http链接
        Intent i = new Intent(adapter.context, MWebActivity.class);
        i.putExtra("share", true);
        i.putExtra("title", bean.getIndexContentTitle());
        i.putExtra("url", bean.getIndexContentUrl());
        i.putExtra("shareTitle", bean.getIndexContentTitle());
        i.putExtra("shareContent", bean.getIndexContentDescription());

        adapter.context.startActivity(i);
    }
}
