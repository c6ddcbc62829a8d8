// Stand-in for AMap's location SDK: the device's position, read from the mitu.location.* system properties.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Each request delivers one fix on the main thread after {@link #FIX_DELAY_MS}. The position and place names
 * come from the system properties mitu.location.lat, .lon, .province, .city, .citycode, .district, .street and
 * .address, each with a default in Shanghai.
 */
public class LocationManagerProxy {
	public static final long FIX_DELAY_MS = 300;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Runnable> requests = new HashMap<AMapLocationListener, Runnable>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/** The stand-in's position does not depend on the provider. */
	public void setGpsEnable(boolean enable) {
	}

	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		removeUpdates(listener);
		Runnable fix = new FixDelivery(provider, listener);
		requests.put(listener, fix);
		handler.postDelayed(fix, FIX_DELAY_MS);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable fix = requests.remove(listener);
		if (fix != null) {
			handler.removeCallbacks(fix);
		}
	}

	public void destroy() {
		for (Runnable fix : requests.values()) {
			handler.removeCallbacks(fix);
		}
		requests.clear();
	}

	private static AMapLocation currentLocation(String provider) {
		String province = System.getProperty("mitu.location.province", "上海市");
		String city = System.getProperty("mitu.location.city", "上海市");
		String district = System.getProperty("mitu.location.district", "黄浦区");
		String street = System.getProperty("mitu.location.street", "南京东路");
		String address = System.getProperty("mitu.location.address",
				(province.equals(city) ? "" : province) + city + district + street);
		return new AMapLocation(provider, Double.parseDouble(System.getProperty("mitu.location.lat", "31.235529")),
				Double.parseDouble(System.getProperty("mitu.location.lon", "121.475187")), city,
				System.getProperty("mitu.location.citycode", "021"), district, street, address);
	}

	private final class FixDelivery implements Runnable {
		private final String provider;
		private final AMapLocationListener listener;

		FixDelivery(String provider, AMapLocationListener listener) {
			this.provider = provider;
			this.listener = listener;
		}

		@Override
		public void run() {
			requests.remove(listener);
			listener.onLocationChanged(currentLocation(provider));
		}
	}
}
