// Stand-in for AMap's location SDK: a fix with the place names of its position.
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
	private final String city, district, street, address;
	/**
	 * Every location made here carries error code 0; fixes from AMap's SDK can carry a failure
	 * code instead.
	 */
	private final AMapLocException exception = new AMapLocException(0, "success");

	public AMapLocation(String provider, double lat, double lon, String city, String cityCode, String district,
			String street, String address) {
		super(provider);
		setLatitude(lat);
		setLongitude(lon);
		setTime(System.currentTimeMillis());
		this.city = city;
		this.district = district;
		this.street = street;
		this.address = address;
		Bundle extras = new Bundle();
		extras.putString("citycode", cityCode);
		extras.putString("desc", address);
		setExtras(extras);
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getAddress() {
		return address;
	}

	public AMapLocException getAMapException() {
		return exception;
	}
}
