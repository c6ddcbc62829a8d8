/*
 * Lets the user pick a place. The base map shows the current position, and each accepted fix fills
 * the location label and enables the send button. Sending returns the address, longitude and
 * latitude to the caller as the activity result. A search box runs keyword POI searches whose
 * pages of 15 fill a pull-to-refresh list; pulling restarts the search and reaching the last item
 * loads the next page. The search steps share their state through query, poiSearch, poiResult,
 * pageIndex and lastPageReached, and they add results to poiItems, which the list adapter reads.
 */
package com.evtafen.mitu.amap;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.library.app.Logger;
import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.R;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.mitu.views.SearchEditText;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前地图定位
 */
public class MAmapLocationActivity extends BaseAmapActivity implements PoiSearch.OnPoiSearchListener,SearchEditText.OnSearchListener,PullToRefreshBase.OnLastItemVisibleListener,PullToRefreshBase.OnRefreshListener<ListView>, Runnable{

	private PullToRefreshListView listView;
	private PoiAdapter<PoiItem> adapter;
	private EmptyView emptyView;
	public TextView tvStatus;
	public SearchEditText searchEditText;
	public TextView tvLocationHint;

	private PoiResult poiResult;
	private PoiSearch.Query query;
	private PoiSearch poiSearch;
	private double lat;
	private double lon;
	
	private AMapLocation location;
	private ArrayList<PoiItem> poiItems = new ArrayList<PoiItem>();
	public String locationAddress = "";
	private String address = "";
	private String keyword = "";

	private boolean lastPageReached = false;	// 是否获取了最后一页数据
	private int pageIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setMTitle("当前位置");
		
		setRightText("发送");
		// Sending stays disabled until onLocationChanged accepts a fix.
		setRightEnable(false);
		
		// Turns on the location layer whatever the showLocation extra read by the base class says.
		aMap.setLocationSource(this);
		uiSettings.setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
		
	}

	@Override
	protected void initData(){
		super.initData();
	}

	@Override
	protected void initView(){
		super.initView();
		// The search views are inflated into the base layout's root container, and the ids looked
		// up below come from that inflated layout.
		getLayoutInflater().inflate(R.layout.layout_amap_search, (ViewGroup) getViewById(R.id.rl_root_container));
		searchEditText = getViewById(R.id.set_query);
		searchEditText.setSearchListener(this);
		listView = getViewById(R.id.ptr_location);
		// The adapter holds the same poiItems list that onPoiSearched fills, so
		// notifyDataSetChanged is enough to refresh the rows.
		adapter = new PoiAdapter<PoiItem>(context, poiItems);
		emptyView = new EmptyView(context);
		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
	}

	public void loadIntentData(){
	}
	
	@Override
	public void onRightClick(View view){
		super.onRightClick(view);
		Intent intent = new Intent();
		// Sends the values from the latest accepted fix; the button is disabled until one arrives.
		intent.putExtra("address",address);
		intent.putExtra("lon", lon);
		intent.putExtra("lat", lat);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView){
		// onRefreshComplete is needed on the empty path too, because no search will run to end the
		// pull indicator.
		if(TextUtils.isEmpty(keyword)){
			ToastUtil.showLongToast("请输入地址");
			listView.onRefreshComplete();
		}else{
			searchPois(true);
		}
	}
	
	@Override
	public void onLastItemVisible(){
		// Paging by scrolling only continues an existing search; searchPois returns at once when
		// no result has been loaded yet.
		if(!lastPageReached){
			searchPois(false);
		}
	}

	@Override
	public void onTextChanged(String text){}

	@Override
	public void onSearch(String content){
		keyword = content;
		if(TextUtils.isEmpty(keyword)){
			ToastUtil.showLongToast("请输入地址");
			listView.onRefreshComplete();
		}else{
			searchPois(true);
		}
	}

	@Override
	public void onClear(){}
	
	protected void searchPois(boolean reset){
		if(reset){
			showLoading();
			lastPageReached = false;
			pageIndex = 0;
			// Only the keyword is given, with empty category and city. A fresh query object makes
			// replies to an earlier search fail the equality check in onPoiSearched.
			query = new PoiSearch.Query(keyword, "", "");
			query.setPageSize(15);
			query.setPageNum(pageIndex);
			poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
		}else{
			if(query==null||poiResult==null||poiSearch==null){
				return;
			}
			// Page numbers start at 0, so the last page is getPageCount() - 1. With 3 pages and
			// pageIndex 1, page 2 is requested; with pageIndex 2, lastPageReached is set instead.
			if(poiResult.getPageCount()-1>pageIndex){
				showLoading();
				lastPageReached = false;
				pageIndex++;
				query.setPageNum(pageIndex);
				poiSearch.searchPOIAsyn();
			}else{
				lastPageReached = true;
			}
			
		}
		
	}
	
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail item, int rCode){
		
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// The loading and refresh indicators end on every reply, success or not.
		endLoading();
		listView.onRefreshComplete();
		if (rCode == 0 && result != null && result.getQuery() != null) {// 搜索poi的结果
			// Replies for a query other than the current one are ignored.
			if (result.getQuery().equals(query)) {// 是否是同一条
				poiResult = result;
				ArrayList<PoiItem> data = poiResult.getPois();// 取得当前页的poiitem数据,页数是从0开始
				// Page 0 replaces the list contents, and later pages append to them.
				if(pageIndex==0){
					poiItems.clear();
				}
				if(!CollectionUtils.isEmpty(data)){
					poiItems.addAll(data);
				}
				adapter.notifyDataSetChanged();
			}
		} else if (rCode == 27) {
			ToastUtil.showLongToastRes(R.string.http_no_net);
		} else {
			ToastUtil.showLongToastRes(R.string.http_error);
		}
		// A failed next-page search leaves pageIndex on the last loaded page so it is requested again.
		if (rCode != 0 && pageIndex > 0) {
			pageIndex--;
		}
		
		// The empty-list message is set again after every reply.
		emptyView.setEmptyView("抱歉,没有搜到相关信息", 0);
	}
	
	public class PoiAdapter<T> extends DBaseHolderListAdapter<T>{

		public PoiAdapter(Context context, List<T> items) {
			super(context, items);
		}

		@Override
		public int getLayoutId() {
			return R.layout.layout_list_amap_searchitem;
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent, DBaseHolderListAdapter<T>.ViewHolder holder) {
			
			TextView tvTitle = holder.findView(convertView,R.id.tv_title);
			TextView tvAddress = holder.findView(convertView,R.id.tv_desc);
			// Items are cast to PoiItem, so this adapter only works with lists of PoiItem whatever
			// T is.
			PoiItem item = (PoiItem) items.get(position);
			tvTitle.setText(getPoiTitle(item));
			tvAddress.setText(getPoiAddress(item));
			Logger.debug("getView", position+"="+item.getLatLonPoint().getLatitude()+"//"+item.getLatLonPoint().getLongitude());
			return convertView;
		}
	
	}
	
	public String getPoiTitle(PoiItem item) {
		if(item==null)
			return "";
		// The snippet is preferred as the row title, and the POI title is used when the snippet is
		// empty.
		if(!TextUtils.isEmpty(item.getSnippet())){
			return item.getSnippet();
		}else{
			return item.getTitle();
		}
	}

	public String getPoiAddress(PoiItem item){
		if (item == null) {
			return "";
		} else {
			String p = item.getProvinceName();
			String c = item.getCityName();
			String a = item.getAdName();
			StringBuffer stringBuffer = new StringBuffer();
			if (!TextUtils.isEmpty(p))
				stringBuffer.append(p);
			// The city is skipped when it equals the province, so a name that is both appears only
			// once.
			if (!TextUtils.equals(p, c))
				stringBuffer.append(c);
			if (!TextUtils.isEmpty(a))
				stringBuffer.append(a);
			return stringBuffer.toString();
		}
	}
	
	@Override
	public void startLocation(){
	}
	
	@Override
	public void run() { 
		if (location == null) {
			stopLocation();
		}
	}

	private void stopLocation() {
		if (locationProxy != null) {
			locationProxy.removeUpdates(this);
			locationProxy.destroy();
		}
		locationProxy = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// super.onPause already runs the base deactivate; this also clears locationProxy.
		stopLocation();
	}
	
	private LocationManagerProxy locationProxy = null;;

	/**
	 * 接收缓存的定位数据，更新界面上的地理位置
	 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Calling super first passes the fix to the map's location layer before it is checked
		// here.
		super.onLocationChanged(aMapLocation);
		
		// Only fixes with error code 0 are used.
		if(aMapLocation!=null && aMapLocation.getAMapException().getErrorCode()==0){
			lat = aMapLocation.getLatitude();
			lon = aMapLocation.getLongitude();
			// lat and lon are already overwritten before this check, but a fix with a coordinate
			// of 0 or below leaves the address, the label and the button unchanged.
			if(lat>0 && lon>0){
				// 判断是否已经反地理编码过---------s
				address = "";
				Bundle bundle = aMapLocation.getExtras();
				if (bundle != null) {
					address = bundle.getString("desc");
				}
				if (TextUtils.isEmpty(address)) {
					locationAddress = aMapLocation.getAddress();
				}
				// The address that is shown and returned is city, district and street joined with
				// no separator.
				address = aMapLocation.getCity()+aMapLocation.getDistrict()+aMapLocation.getStreet();
				setRightEnable(true);
				locationText.setVisibility(View.VISIBLE);
				locationText.setText(address);
				
			}
		}
		
	}

	@Override
	public void onLocationChanged(Location location) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onProviderDisabled(String provider) {}
}
