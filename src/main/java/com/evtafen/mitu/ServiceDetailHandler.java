/*
 * Routes messages to the service detail screen by their what code: 16 starts task 256, and 17 to
 * 20 rebind images, comments, pins and price in that order.
 */
package com.evtafen.mitu;

import android.os.Handler;
import android.os.Message;

class ServiceDetailHandler extends Handler {
    final MServiceDetailActivity activity;

    ServiceDetailHandler(MServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message message) {
        // Any other what code is ignored.
        switch (message.what) {
            case 16:
                activity.newTask(256);
                break;
            case 17:
                activity.bindImages();
                break;
            case 18:
                activity.bindComments();
                break;
            case 19:
                activity.bindPins();
                break;
            case 20:
                activity.bindPrice();
                break;
        }
    }
}
