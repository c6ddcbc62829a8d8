/*
 * Runnable that, when run, starts the reserve screen's task with code 289.
 */
package com.evtafen.mitu;

class RaiseReserveTaskRunnable implements Runnable {
    final MRaiseReserve reserve;

    RaiseReserveTaskRunnable(MRaiseReserve reserve) {
        this.reserve = reserve;
    }

    @Override
    public void run() {
        reserve.newTask(289);
    }
}
