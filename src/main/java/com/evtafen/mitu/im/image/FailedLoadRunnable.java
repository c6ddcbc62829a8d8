/*
 * Reports a thumbnail failure to the callback on the loader's Handler thread.
 */
package com.evtafen.mitu.im.image;

class FailedLoadRunnable implements Runnable {
    final AsyncImageLoader outer;
    private final AsyncImageLoader.LoadCallback callback;
    private final Integer position;

    FailedLoadRunnable(AsyncImageLoader outer, AsyncImageLoader.LoadCallback callback, Integer position) {
        this.outer = outer;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void run() {
        // Unlike the success runnables, this one does not check outer.running, so errors are
        // delivered even while loading is paused.
        callback.onError(position);
    }
}
