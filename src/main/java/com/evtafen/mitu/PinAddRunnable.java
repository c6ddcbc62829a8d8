/*
 * Runnable that starts task 289 on the pin-add screen when run, so the task can be posted or
 * delayed.
 */
package com.evtafen.mitu;

class PinAddRunnable implements Runnable {

    private final MPinAddActivity activity;

    PinAddRunnable(MPinAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.newTask(289);
    }
}
