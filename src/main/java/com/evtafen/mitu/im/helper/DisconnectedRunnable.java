/*
 * Carries a lost connection onto the UI thread and passes the SDK's error code to the helper's
 * activity through onConnected, with false as the state.
 */
package com.evtafen.mitu.im.helper;

class DisconnectedRunnable implements Runnable {
    final IMHelper.ConnectionListener listener;
    /**
     * This is the code exactly as ConnectionListener.onDisconnected received it.
     */
    private final int error;

    DisconnectedRunnable(IMHelper.ConnectionListener listener, int error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        listener.helper.activity.onConnected(false, error);
    }
}
