/*
 * Lets the user pick a city from a sticky-header grid and returns it to the caller as the
 * "AreaCitySpotBean" extra. The first grid entry is a "current city" placeholder. It is filled
 * from the cached local city, or else from an AMap location request that stops after a usable fix,
 * an 8-second timeout, or onPause. initData builds the list and adapter, and initView binds the
 * grid, fills or starts locating the placeholder, then appends the cached cities through
 * loadCities. All three stop paths go through stopLocation, which releases the location proxy and
 * nulls it.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.evtafen.library.app.Logger;
import com.evtafen.mitu.adapter.StickyCityAdapter;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.AreaCitySpotBean;
import com.evtafen.mitu.util.ViewspotCache;
import com.evtafen.ui.strickyheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市
 */
public class MChoiceCityActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, AMapLocationListener, Runnable {
    public static final int REQUEST_CODE_LOCATION = 0x11;
    public static final int REQUEST_CODE_CITY = 0x10;

    private StickyGridHeadersGridView cityGridView;
    private StickyCityAdapter<AreaCitySpotBean> cityAdapter;

    private boolean isTheme;
    private boolean isMerchant;
    /**
     * The same object sits at index 0 of cityList, so changing its name or code and notifying the
     * adapter updates the first cell in place.
     */
    private AreaCitySpotBean currentCity;// 当前选择的城市

    /**
     * Set by any error-free location callback; run() checks it to decide whether the timeout
     * should stop locating.
     */
    private AMapLocation location;
    private final List<AreaCitySpotBean> cityList = new ArrayList<AreaCitySpotBean>();

    private LocationManagerProxy locationManager = null;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_choice_city);
        setMTitle("城市");
    }

    @Override
    protected void initData() {
        locationManager = LocationManagerProxy.getInstance(this);
        isTheme = getIntent().getBooleanExtra("IsTheme", false);
        isMerchant = getIntent().getBooleanExtra("IsMerchant", false);
        // The list was just cleared, so the contains check is false and the placeholder always
        // becomes element 0.
        cityList.clear();
        currentCity = new AreaCitySpotBean();
        currentCity.setGroupId(0L);
        currentCity.setGroupName("当前城市");
        if (!cityList.contains(currentCity)) {
            cityList.add(currentCity);
        }
        cityAdapter = new StickyCityAdapter<AreaCitySpotBean>(context, cityList);
    }

    @Override
    protected void initView() {
        cityGridView = getViewById(R.id.slh_list);
        cityGridView.setOnItemClickListener(this);
        cityGridView.setAdapter(cityAdapter);

        if (UserCache.hasLocalCity()) {// 优先从本地缓存获取，才请求定位！
            currentCity.setCityName(UserCache.getLocalCity());
            currentCity.setCityCode(UserCache.getLocalCityCode());
        } else {
            // An empty code keeps the placeholder unselectable in onItemClick until a location
            // fills it in.
            currentCity.setCityCode("");
            currentCity.setCityName("正在定位..");
            // AMap location request on the "lbs" provider, with updates at most every 3000 ms or
            // 15 m; this activity receives them through onLocationChanged(AMapLocation).
            locationManager.requestLocationData("lbs", 3000, 15, this);
            // Posts this Runnable, so run() fires after 8000 ms.
            handler.postDelayed(this, 8000);// 设置超过8秒还没有定位到就停止定位
        }
        loadCities();
    }

    public void loadCities() {
        // isTheme wins over isMerchant when both extras are true.
        if (isTheme) {
            // Cities are appended after the placeholder without clearing, so each further call
            // would append the same cities again.
            cityList.addAll(ViewspotCache.getStartingCities());
        } else if (isMerchant) {
            cityList.addAll(ViewspotCache.getDestinationCities());
        } else {
            cityList.addAll(ViewspotCache.getAllCities());
        }
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * gridView点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The row id, not the position, indexes cityList; negative ids are ignored.
        if (id >= 0) {
            final AreaCitySpotBean city = cityList.get((int) id);
            // Rejects entries without a city code, such as the placeholder while it reads
            // "正在定位..".
            if (city != null && !TextUtils.isEmpty(city.getCityCode())) {
                Intent intent = new Intent();
                intent.putExtra("AreaCitySpotBean", city);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping nulls locationManager, so locating is not resumed when the activity comes back.
        stopLocation();
    }

    private void stopLocation() {
        // The null check lets the success path, the timeout and onPause all call this in any
        // order.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
    }

    @Override
    public void run() {// 定位超时
        // After a successful fix the proxy is already stopped, so the timeout only has work to do
        // when no error-free callback arrived.
        if (location == null) {
            stopLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // An error code of 0 marks a successful fix.
        if (location != null && location.getAMapException().getErrorCode() == 0) {
            this.location = location;
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();// 获取经纬度

            // Coordinates are cached only when both are positive.
            if (latitude > 0 && longitude > 0) {
                UserCache.latitude = latitude;// 保存经纬度
                UserCache.longitude = longitude;
                // String.valueOf turns a null city into the text "null" instead of throwing;
                // district and street are appended directly, e.g. city + district + street.
                UserCache.localCityName = new StringBuilder(String.valueOf(location.getCity())).append(location.getDistrict()).append(location.getStreet()).toString();
            }
            String cityCode = "";
            Bundle bundle = location.getExtras();
            if (bundle != null) {
                cityCode = bundle.getString("citycode");
            }
            String city = location.getCity();
            if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(cityCode)) {
                // Only the displayed name drops "市" (for example "杭州市" shows as "杭州").
                // saveLocalCity still receives the full name.
                currentCity.setCityName(city.replace("市", ""));
                currentCity.setCityCode(cityCode);
                Logger.debug(TAG, new StringBuilder(city).append("//").append(cityCode).append("//").append(longitude).append("//").append(latitude).append("//").append(UserCache.localCityName).toString());
                UserCache.saveLocalCity(city, cityCode);// 保存城市
                cityAdapter.notifyDataSetChanged();
                // Locating stops only once both a city name and a code arrive; otherwise updates
                // continue until the timeout or onPause.
                stopLocation();
            }
        }
    }

    /**
     * Only the AMapLocation overload carries data here; the plain Location and provider callbacks
     * are left empty.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
