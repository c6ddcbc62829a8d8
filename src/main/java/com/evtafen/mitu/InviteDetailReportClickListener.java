/*
 * Handles share dialog buttons on the invite detail screen. Only the report button acts: it closes
 * the dialog first, then passes the view on to onReport.
 */
package com.evtafen.mitu;

import android.view.View;

import com.evtafen.mitu.thirdparty.ShareDialog;

class InviteDetailReportClickListener implements ShareDialog.ShareClickListener {

    private final MInviteDetailActivity activity;

    InviteDetailReportClickListener(MInviteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_report:
                activity.shareDialog.dismiss();
                activity.onReport(view);
                break;
        }
    }
}
