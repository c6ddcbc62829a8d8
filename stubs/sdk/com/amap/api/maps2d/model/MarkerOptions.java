// Stand-in for AMap's 2D map SDK: what a marker is made from.
package com.amap.api.maps2d.model;

public final class MarkerOptions {
	private LatLng position;
	private String title, snippet;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
