// Stand-in for AMap's 2D map SDK: an icon for the map.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
