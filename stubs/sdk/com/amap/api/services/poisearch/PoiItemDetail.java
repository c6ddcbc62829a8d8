// Stand-in for AMap's search SDK: the details of one place (the stand-in's detail search is never asked for).
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiItemDetail extends PoiItem {
	public PoiItemDetail(LatLonPoint point, String title, String snippet, String provinceName, String cityName,
			String adName) {
		super(point, title, snippet, provinceName, cityName, adName);
	}
}
