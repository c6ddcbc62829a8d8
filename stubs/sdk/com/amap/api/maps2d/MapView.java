// Stand-in for AMap's 2D map SDK: the map view, a plain view (no tiles are drawn) that holds its AMap.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;

public class MapView extends View {
	private final AMap map = new AMap(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return map;
	}

	/** Restores the camera kept by {@link #onSaveInstanceState(Bundle)}. */
	public void onCreate(Bundle state) {
		if (state != null && state.containsKey("amap.zoom")) {
			map.target = new LatLng(state.getDouble("amap.lat"), state.getDouble("amap.lon"));
			map.zoom = state.getFloat("amap.zoom");
		}
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle state) {
		state.putDouble("amap.lat", map.target.latitude);
		state.putDouble("amap.lon", map.target.longitude);
		state.putFloat("amap.zoom", map.zoom);
	}

	/** Ends the own-position layer, which deactivates the location source. */
	public void onDestroy() {
		map.setMyLocationEnabled(false);
	}
}
