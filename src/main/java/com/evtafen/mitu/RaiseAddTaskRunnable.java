/*
 * Runnable that, when run, starts the add screen's task with code 256.
 */
package com.evtafen.mitu;

class RaiseAddTaskRunnable implements Runnable {
    final MRaiseAddActivity activity;

    RaiseAddTaskRunnable(MRaiseAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.newTask(256);
    }
}
