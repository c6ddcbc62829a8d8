/*
 * Opens the user home screen for a partner row's related user when its avatar is tapped. The
 * UserBean passed under the "UserBean" extra is built from only the related user's vid.
 */
package com.evtafen.mitu.adapter;

import android.content.Intent;
import android.view.View;

import com.evtafen.mitu.MUserHomeActivity;
import com.evtafen.mitu.beans.RelateBean;
import com.evtafen.mitu.beans.UserBean;

class PinUserClickListener implements View.OnClickListener {
    final PinPartnerAdapter adapter;
    private final RelateBean bean;

    PinUserClickListener(PinPartnerAdapter adapter, RelateBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.context, MUserHomeActivity.class);
        i.putExtra("UserBean", new UserBean(bean.getRelatedUserVid()));
        adapter.context.startActivity(i);
    }
}
