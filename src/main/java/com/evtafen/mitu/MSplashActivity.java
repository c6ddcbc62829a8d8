/*
 * Splash screen that clears cached index data when the stored version code differs from the
 * current one, then refreshes the cached user. It also starts a network-only AMap location request
 * along with a 6-second timer. The first fix carrying both a city name and a city code is saved to
 * UserCache and opens the home page. If no such fix has arrived when the timer fires, run opens
 * the home page anyway. The location field is the flag between the two paths.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.evtafen.library.app.AppInfo;
import com.evtafen.library.app.Logger;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;

public class MSplashActivity extends BaseActivity implements AMapLocationListener, Runnable {
	
	/**
	 * Preference key holding the version code seen on the last launch.
	 */
	private static final String versionKey="mitutrip_version";
	
	private LocationManagerProxy locationManager = null;
	private AMapLocation location;
    private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_splash);
		initData();
		initView();
	}
	
	@Override
	protected void initData() {
		String version = UserCache.getPref(versionKey);
		// On the first launch, with no stored version, or after the version code changes, the two
		// index caches are emptied and the current code is stored. A later launch of the same
		// version skips this step.
		if(TextUtils.isEmpty(version) || !version.equalsIgnoreCase(AppInfo.versionCode)){
			UserCache.putPref("IndexContentVersion", "");
			UserCache.putPref("IndexInfo", "");
			UserCache.putPref(versionKey, AppInfo.versionCode);
		}
	}

	@Override
	protected void initView() {
		UserCache.refreshCachedUser();
		startLocating();
	}
	
	private void gotoHome() {
		Intent intent = new Intent(MSplashActivity.this, MHomePageActivity.class);
        startActivity(intent);
        finish();
	}

	public void startLocating() {
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
		}
		// 设置定位监听
		locationManager.requestLocationData("lbs",
				10 * 1000, 15, this);
		// 不使用GPS定位
		locationManager.setGpsEnable(false);
		// The activity itself is posted as the timeout Runnable, so run() fires 6000 ms after
		// locating starts.
		handler.postDelayed(this, 6000);
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        // Locating stops on pause so updates do not continue in the background. The posted timeout
        // is not removed here, so run may still fire later.
        stopLocating();
    }

	private void stopLocating() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
			// Nulling the proxy makes repeated calls from onPause, onDestroy, run and a successful
			// fix harmless, and lets startLocating obtain a fresh instance.
			locationManager = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopLocating();
	}

	@Override
	public void onBackPressed() {
		// Back exits the whole app instead of only closing the splash screen.
		exitApp();
	}

	/**
	 * The plain Location callbacks are required by the interface but do nothing; all work happens
	 * in the AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location loc) {
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Error code 0 marks a successful fix; a null fix or any other code is ignored and the
		// screen waits for the next update or the timeout.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			// 定位成功回调信息
			double localLatitude = amapLocation.getLatitude();
			double localLongitude = amapLocation.getLongitude();
			// Coordinates are stored only when both are above zero, so a 0,0 fix leaves
			// UserCache's previous values in place.
			if (localLatitude > 0 && localLongitude > 0) {
				UserCache.longitude = localLongitude;
				UserCache.latitude = localLatitude;
				// This field holds city, district and street joined with no separator. It is
				// separate from the city-only name passed to saveLocalCity.
				UserCache.localCityName = amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet();
			}
			String localCityCode = "";
			Bundle bundle = amapLocation.getExtras();
			if (bundle != null) {
				localCityCode = bundle.getString("citycode");
			}
			String localCityName = amapLocation.getCity();
			// A fix lacking either the city name or the citycode extra keeps locating running and
			// falls through to the timeout.
			if (!TextUtils.isEmpty(localCityName) && !TextUtils.isEmpty(localCityCode)) {
				// Setting location here makes the later run() skip gotoHome, so the home page is
				// not launched twice.
				location = amapLocation;
				stopLocating();
				Logger.debug(TAG, localCityName + "//" + localCityCode + "//" + localLongitude + "//" + localLatitude + "//" + UserCache.localCityName);
				UserCache.saveLocalCity(localCityName, localCityCode);
				gotoHome();
			}
	   }
	}

	@Override
	public void run() {
		// Only a fix with a city sets location; without one the timeout goes home.
		if (location == null) {
			stopLocating();
			gotoHome();
		}
	}
	
}
