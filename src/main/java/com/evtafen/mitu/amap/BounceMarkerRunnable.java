/*
 * Moves a marker from a start coordinate down to where the marker was when the runnable was built,
 * with a bounce, one frame per run.
 */
package com.evtafen.mitu.amap;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

class BounceMarkerRunnable implements Runnable {

    private final long startTime;

    private final Interpolator interpolator;
    private final Marker marker;
    private final LatLng startLatLng;
    private final LatLng targetLatLng;
    private final Handler handler;
    final BaseAmapActivity activity;

    BounceMarkerRunnable(BaseAmapActivity activity, long start, Interpolator interpolator, Marker marker, LatLng startLatLng, Handler handler) {
    	this.activity = activity;
        this.startTime = start;
        this.interpolator = interpolator;
        this.marker = marker;
        this.startLatLng = startLatLng;
        // The target is read once here, so the marker ends where it was when the animation began,
        // even though run keeps moving it.
        this.targetLatLng = marker.getPosition();
        this.handler = handler;
    }

    @Override
    public void run() {
        long elapsed = SystemClock.uptimeMillis() - startTime;
        long duration = 1500;
        // Progress t runs from 0 at the start to 1 after 1500 ms and keeps growing after that.
        float t = elapsed / (float) duration;
        float v = interpolator.getInterpolation(t);
        // Each coordinate is a linear blend weighted by v; with v = 0.25 the marker sits a quarter
        // of the way from start to target.
        double currentLng = (1.0f - v) * startLatLng.longitude + v * targetLatLng.longitude;
        double currentLat = (1.0f - v) * startLatLng.latitude + v * targetLatLng.latitude;
        marker.setPosition(new LatLng(currentLat,currentLng));
        activity.aMap.invalidate();
        // Frames repeat about every 16 ms while the interpolated value is below 1.
        if (v < 1.0) {
            handler.postDelayed(this, 16);
        }
    }
}
