/*
 * On click, opens the theme detail screen, passing the bean's travel id under the "TravelId"
 * extra.
 */
package com.evtafen.mitu.adapter;

import android.content.Intent;
import android.view.View;

import com.evtafen.mitu.MThemeDetailActivity;
import com.evtafen.mitu.beans.DoRenBean;

/**
 * Each page gets its own instance holding its own bean, so each page opens its own theme.
 */
class OpenThemeDetailClickListener implements View.OnClickListener {
    private final DoRenBean doren;
    final DoRenPagerAdapter adapter;

    OpenThemeDetailClickListener(DoRenPagerAdapter adapter, DoRenBean doren) {
        this.adapter = adapter;
        this.doren = doren;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, MThemeDetailActivity.class);
        intent.putExtra("TravelId", doren.getTravelId());
        adapter.context.startActivity(intent);
    }
}
