/*
 * Opens the user home screen for a nearby post's originator, passing the UserBean from
 * NearbyListAdapter.toUserBean under the "UserBean" extra, started from the adapter's context.
 */
package com.evtafen.mitu.adapter;

import android.content.Intent;
import android.view.View;

import com.evtafen.mitu.MUserHomeActivity;
import com.evtafen.mitu.beans.InviteBean;

class NearbyUserClickListener implements View.OnClickListener {

    final NearbyListAdapter adapter;
    private final InviteBean bean;

    NearbyUserClickListener(NearbyListAdapter adapter, InviteBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {

        Intent i = new Intent(adapter.context, MUserHomeActivity.class);
        i.putExtra("UserBean", NearbyListAdapter.toUserBean(bean));
        adapter.context.startActivity(i);

    }
}
