/*
 * Opens the adapter's share manager for a live page. The title is the author name followed by a
 * live suffix, and the bean supplies the share URL and the description.
 */
package com.evtafen.mitu.adapter;

import android.text.TextUtils;
import android.view.View;

import com.evtafen.mitu.beans.DoRenBean;

class ShareLiveClickListener implements View.OnClickListener {
    private final DoRenBean doren;
    final DoRenPagerAdapter adapter;

    ShareLiveClickListener(DoRenPagerAdapter adapter, DoRenBean doren) {
        this.adapter = adapter;
        this.doren = doren;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when the manager is null or the bean has no share URL.
        if (adapter.manager != null && !TextUtils.isEmpty(doren.getShareUrl())) {
            adapter.manager.setContent(doren.getDoyenName() + "的直播", doren.getShareUrl(), doren.getDescription(),
                    null);
            adapter.manager.show();
        }
    }
}
