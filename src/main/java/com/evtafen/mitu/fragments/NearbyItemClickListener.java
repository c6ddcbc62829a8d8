/*
 * Opens the detail screen for a tapped row of FragmentNearby's inviteList. Transaction types 2 and
 * 3 go to MPinDetailActivity, and any other type goes to MInviteDetailActivity with a theme bean,
 * started for a result.
 */
package com.evtafen.mitu.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evtafen.mitu.MInviteDetailActivity;
import com.evtafen.mitu.MPinDetailActivity;
import com.evtafen.mitu.beans.InviteBean;
import com.evtafen.mitu.beans.ThemeTypeBean;

class NearbyItemClickListener implements AdapterView.OnItemClickListener {
    NearbyItemClickListener(FragmentNearby fragmentNearby) {
        nearby = fragmentNearby;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id > -1) {
            // The row id, not the position, indexes inviteList. Ids of -1 are skipped.
            InviteBean invite = nearby.inviteList.get((int) id);
            if (invite.getTransactionType() == 2 || invite.getTransactionType() == 3) {
                Intent intent = new Intent(nearby.context, MPinDetailActivity.class);
                intent.putExtra("InviteId", invite.getInviteId());
                nearby.startActivity(intent);
            } else {
                Intent intent = new Intent(nearby.context, MInviteDetailActivity.class);
                intent.putExtra("InviteId", invite.getInviteId());
                // Only the invite detail path gets the ThemeTypeBean and is started for a result,
                // with request code 32.
                intent.putExtra("ThemeTypeBean", new ThemeTypeBean("0", "约伴"));
                nearby.startActivityForResult(intent, 32);
            }
        }
    }

    final FragmentNearby nearby;
}
