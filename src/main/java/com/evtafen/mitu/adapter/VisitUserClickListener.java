/*
 * Opens the user home screen for the originator of a visit-list post when its avatar is tapped.
 * The UserBean passed under the "UserBean" extra is built from only the originator's vid and
 * started from the adapter's context.
 */
package com.evtafen.mitu.adapter;

import android.content.Intent;
import android.view.View;

import com.evtafen.mitu.MUserHomeActivity;
import com.evtafen.mitu.beans.InviteBean;
import com.evtafen.mitu.beans.UserBean;

class VisitUserClickListener implements View.OnClickListener {
    final VisitListAdapter adapter;
    private final InviteBean bean;

    VisitUserClickListener(VisitListAdapter adapter, InviteBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.context, MUserHomeActivity.class);
        i.putExtra("UserBean", new UserBean(bean.getOriginatorVid()));
        adapter.context.startActivity(i);
    }
}
