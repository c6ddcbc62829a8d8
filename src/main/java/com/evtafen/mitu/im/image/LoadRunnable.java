/*
 * Worker body for one thumbnail request. It blocks while the loader is paused, then loads only if
 * the loader's flags and visible range allow it.
 */
package com.evtafen.mitu.im.image;

class LoadRunnable implements Runnable {
    final AsyncImageLoader outer;
    private final String path;
    private final Integer position;
    private final AsyncImageLoader.LoadCallback callback;

    LoadRunnable(AsyncImageLoader outer, String path, Integer position, AsyncImageLoader.LoadCallback callback) {
        this.outer = outer;
        this.path = path;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void run() {
        // 暂停时等待被唤醒
        synchronized (outer.lock) {
            // It waits at most once, and a spurious wakeup or an interrupt falls through to the
            // checks below.
            if (!outer.running) {
                try {
                    outer.lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // After pause() and resume(), both flags are true, so every pending position loads.
        if (outer.running && outer.loadAllowed) {
            //加载
            outer.loadBitmapInternal(path, position, callback);
        } else if (outer.running && (position <= outer.maxPosition && position >= outer.minPosition)) {
            //加载
            outer.loadBitmapInternal(path, position, callback);
        }
    }
}
