/*
 * On click, opens the author's home screen, passing a new UserBean under the "UserBean" extra.
 */
package com.evtafen.mitu.adapter;

import android.content.Intent;
import android.view.View;

import com.evtafen.mitu.MUserHomeActivity;
import com.evtafen.mitu.beans.DoRenBean;
import com.evtafen.mitu.beans.UserBean;

class OpenUserHomeClickListener implements View.OnClickListener {
    private final DoRenBean doren;
    final DoRenPagerAdapter adapter;

    OpenUserHomeClickListener(DoRenPagerAdapter adapter, DoRenBean doren) {
        this.adapter = adapter;
        this.doren = doren;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, MUserHomeActivity.class);
        // The UserBean is built from the author vid alone; no other author fields from the bean
        // are copied into it.
        intent.putExtra("UserBean", new UserBean(doren.getDoyenUserVid()));
        adapter.context.startActivity(intent);
    }
}
