/*
 * Passes a page image click, with the clicked view, to the adapter's pageClickListener; if no
 * listener is set, the click is dropped.
 */
package com.evtafen.mitu.adapter;

import android.view.View;

class PageImageClickListener implements View.OnClickListener {
    final MPageImageAdapter adapter;

    PageImageClickListener(MPageImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.pageClickListener != null)
            adapter.pageClickListener.onPageClick(v);
    }
}
