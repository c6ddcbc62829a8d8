/*
 * Runnable that, when run, starts the booking screen's task with code 289.
 */
package com.evtafen.mitu;

class ServiceBookTaskRunnable implements Runnable {
    final MServiceBook book;

    ServiceBookTaskRunnable(MServiceBook book) {
        this.book = book;
    }

    @Override
    public void run() {
        book.newTask(289);
    }
}
