/*
 * Back button of the pin list. It closes the guide dialog if showing, then finishes with RESULT_OK
 * and the transaction type as an int "type" extra.
 */
package com.evtafen.mitu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PinListBackClickListener implements View.OnClickListener {

    private final MPinListActivity activity;

    PinListBackClickListener(MPinListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.guideDialog != null && activity.guideDialog.isShowing()) {
            activity.guideDialog.dismiss();
        }
        Intent intent = new Intent();
        // parseInt turns "2" into 2 and throws NumberFormatException for text that is not a
        // decimal integer.
        intent.putExtra("type", Integer.parseInt(activity.transactionType));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
