/*
 * Carries a successful connection onto the UI thread and tells the helper's activity it is
 * connected, with -1 as the error code.
 */
package com.evtafen.mitu.im.helper;

class ConnectedRunnable implements Runnable {
    final IMHelper.ConnectionListener listener;

    ConnectedRunnable(IMHelper.ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.helper.activity.onConnected(true, -1);
    }
}
