// Stand-in for AMap's 2D map SDK: which controls the map shows.
package com.amap.api.maps2d;

public final class UiSettings {
	private boolean scaleControls, zoomControls, myLocationButton;
	private int logoPosition;

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControls = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public void setLogoPosition(int position) {
		logoPosition = position;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButton = enabled;
	}
}
