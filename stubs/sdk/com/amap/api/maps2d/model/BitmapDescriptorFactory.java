// Stand-in for AMap's 2D map SDK: makes map icons.
package com.amap.api.maps2d.model;

public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
