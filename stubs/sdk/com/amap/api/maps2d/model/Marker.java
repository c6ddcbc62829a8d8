// Stand-in for AMap's 2D map SDK: a marker on the map.
package com.amap.api.maps2d.model;

public final class Marker {
	private LatLng position;

	public Marker(MarkerOptions options) {
		position = options.getPosition();
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}
}
