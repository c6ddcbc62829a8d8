/*
 * Hosts an AMap 2D map view that can show a my-location layer fed by network-only location
 * updates, and that places a marker given by intent extras. onCreate sets the layout and passes
 * the saved state to the map view. It then reads the showLocation flag, sets up the map and adds
 * any marker from the intent. The activity lifecycle calls are passed on to the map view. When the
 * location layer is on, the map calls activate and deactivate here, which start and stop a
 * location manager; its fixes reach the map through the stored listener. The public map fields are
 * shared with subclasses and with the bounce animation runnable.
 */
package com.evtafen.mitu.amap;

import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.BaseActivity;

public class BaseAmapActivity extends BaseActivity implements AMapLocationListener, LocationSource{

	public MapView	mapView;
	public AMap		aMap;
	public UiSettings uiSettings;
	public TextView	locationText;
	public OnLocationChangedListener locationListener;
	public LocationManagerProxy locationManager;
	public boolean showLocation = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_amap_base);
		
		// mapView must already be set by initView at this point, and the map view must receive
		// onCreate before initMap uses its map.
		mapView.onCreate(savedInstanceState);
		// Read before initMap because initMap only turns on the location layer when this flag is
		// true.
		showLocation = getIntent().getBooleanExtra("showLocation", false);
		initMap();
		
		initIntentData();
	}
	
	@Override
	protected void initData(){
		super.initData();
	}

	@Override
	protected void initView(){
		super.initView();
		mapView = getViewById(R.id.map);
		locationText = getViewById(R.id.tv_myLocation);
	}
	
	private void initMap() {
		// An already obtained map instance is kept rather than fetched again.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		MyLocationStyle locStyle = new MyLocationStyle();
		locStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_location));// 设置小蓝点的图标
		locStyle.strokeColor(0xAA2BA6F8);// 设置圆形的边框颜色
		locStyle.radiusFillColor(0x552BA6F8);// 设置圆形的填充颜色
		locStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		
		aMap.setMyLocationStyle(locStyle);
		
		uiSettings = aMap.getUiSettings();
		uiSettings.setScaleControlsEnabled(true);
		uiSettings.setZoomControlsEnabled(true);
		uiSettings.setLogoPosition(0);// 设置logo的位置
		if(showLocation){
			aMap.setLocationSource(this);// 设置定位监听
			uiSettings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
			aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，
		}
		
		// 定义一个初始的位置 上海
		LatLng latlng = new LatLng(31.231706,121.472644);
		// 这边是将位置位置移动到初始的位置
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
		// Zoom level 18 stays in force for later addMarker calls, which only re-center the camera.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
	}
	
	private String title;
	private String address;
	private double lon;
	private double lat;
	
	private void initIntentData(){
		showLocation = getIntent().getBooleanExtra("showLocation", false);
		
		title = getIntent().getStringExtra("title");
		// A missing or empty title gives the marker a default label and the screen a default
		// heading.
		if(!TextUtils.isEmpty(title)){
			setMTitle(title);
		}else{
			title = "位置";
			setMTitle("地图");
		}
		lon = getIntent().getDoubleExtra("lon", 0);
		lat = getIntent().getDoubleExtra("lat", 0);
		address = getIntent().getStringExtra("address");
		// A zero extra counts as absent, so a point with latitude 0 or longitude 0 gets no marker;
		// both must be nonzero.
		if(lon!=0 && lat!=0){
			MarkerOptions op = new MarkerOptions();
			op.position(new LatLng(lat,lon));
			op.title(title);
			op.snippet(address);
			addMarker(op);
		}
		
	}

	public void addMarker(String title,String desc,double lon,double lat){
		MarkerOptions op = new MarkerOptions();
		op.position(new LatLng(lat,lon));
		op.title(title);
		op.snippet(desc);
		addMarker(op);
	}
	
	/**
	 * Does nothing while the map is not yet obtained or op is null; otherwise the camera centers
	 * on the new marker at the current zoom.
	 */
	public void addMarker(MarkerOptions op){
		if(aMap!=null && op!=null){
			aMap.addMarker(op);
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(op.getPosition()));
		}
	}
	
	/**
	 * 开始定位
	 */
	public void startLocation() {
		// Only the first call starts updates, and later calls do nothing until deactivate clears
		// locationManager; the request uses a 3000 ms interval and a 15 m minimum distance.
		if(locationManager == null){
			locationManager = LocationManagerProxy.getInstance(this);
			//每隔固定时间执行定位请求
			locationManager.requestLocationData("lbs", 3000, 15, this);
		}
	}
	
	public void animateMarker(final Marker marker) {
		if(marker==null)
			return;
	    final Handler handler = new Handler();
	    final long start = SystemClock.uptimeMillis();
	    // aMap must be non-null here. The start point is found on screen 100 pixels above the
	    // marker and turned back into map coordinates, so the drop height in pixels is the same at
	    // any zoom.
	    Projection proj = aMap.getProjection();
	    Point startPoint = proj.toScreenLocation(marker.getPosition());
	    startPoint.offset(0, -100);
	    final LatLng startLatLng = proj.fromScreenLocation(startPoint);

	    final BounceInterpolator interpolator = new BounceInterpolator();
	    // The runnable reposts itself on this handler every 16 ms until the bounce finishes.
	    handler.post(new BounceMarkerRunnable(this, start, interpolator, marker, startLatLng, handler));
	}
	
	// ////////////// 定位
	/**
	 * 定位的回调
	 */

	@Override
	public void onLocationChanged(Location location) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onLocationChanged(AMapLocation aLoc) {
		// Fixes that arrive after deactivate has cleared the listener are dropped.
		if(locationListener!=null){
			locationListener.onLocationChanged(aLoc);
		}
	}

	/*
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		// The map passes in its own listener, and each fix from the manager reaches it through
		// onLocationChanged; an existing manager is reused, so its settings are not applied again.
		locationListener = listener;
		if(locationManager==null){
			locationManager = LocationManagerProxy.getInstance(this);
			// 设置false表示纯网络定位
			locationManager.setGpsEnable(false);
			locationManager.requestLocationData("lbs", 3000, 15, this);
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Nulling locationManager below lets the next activate create a new manager instead of
		// reusing the destroyed one.
		locationListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(mapView!=null){
			mapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mapView!=null){
			mapView.onPause();
		}
		// Location updates stop whenever the activity leaves the foreground.
		deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(mapView!=null){
			mapView.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mapView!=null){
			mapView.onDestroy();
		}
	}

}
