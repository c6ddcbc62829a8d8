// Stand-in for AMap's 2D map SDK: the map of a MapView, keeping its camera, markers and own-position layer.
package com.amap.api.maps2d;

import android.location.Location;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera, markers, style and own-position fix, but draws none of them: each change only
 * invalidates the view, unlike AMap, which renders map tiles, markers and the styled own-position
 * marker.
 */
public final class AMap {
	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	LatLng target = new LatLng(39.90923, 116.397428);
	float zoom = 10;
	private MyLocationStyle myLocationStyle;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private Location myLocation;

	AMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/** Enabling the own-position layer activates the location source, disabling it deactivates it. */
	public void setMyLocationEnabled(boolean enabled) {
		if (locationSource == null || enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (enabled) {
			locationSource.activate(new MyLocationListener());
		} else {
			locationSource.deactivate();
		}
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = Math.max(3, Math.min(19, update.zoom));
		}
		view.invalidate();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	public Projection getProjection() {
		return new Projection(target, zoom, view.getWidth(), view.getHeight());
	}

	public void invalidate() {
		view.invalidate();
	}

	private final class MyLocationListener implements LocationSource.OnLocationChangedListener {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
			view.invalidate();
		}
	}
}
