/*
 * Gets a single AMap location fix and turns it into a keyword made of city, district and street.
 * It runs a paged POI search in that city and returns the chosen place to the caller as the
 * "Position" extra. The location manager starts in initView and stops after the first successful
 * fix, on pause, or when an 8 s timeout finds no fix. searchPois and onPoiSearched share query,
 * poiResult, pageIndex and noMorePages. Results go into poiItems, the list backing the adapter.
 * initView depends on initData having created the location manager and the adapter.
 */
package com.evtafen.mitu;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.PoiAdapter;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.mitu.views.SearchEditText;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 周边地址
 */
public class MAroundLocation extends BaseActivity implements AdapterView.OnItemClickListener, AMapLocationListener,
        PoiSearch.OnPoiSearchListener, SearchEditText.OnSearchListener,
        PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>, Runnable {

    private PullToRefreshListView listView;
    private EmptyView emptyView;
    public SearchEditText searchEditText;
    /**
     * Wraps poiItems, so the list changes whenever poiItems is mutated and notifyDataSetChanged is
     * called.
     */
    private PoiAdapter<PoiItem> adapter;

    /**
     * Last accepted result for the current query; its page count decides whether a next page
     * exists.
     */
    private PoiResult poiResult;
    /**
     * Reused for next-page requests; callbacks whose query is not equal to it are dropped.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private double longitude;
    private double latitude;
    /**
     * Stays null until a fix with error code 0 arrives; run() checks it to decide whether to stop.
     */
    private AMapLocation location;
    private ArrayList<PoiItem> poiItems = new ArrayList<PoiItem>();
    public TextView headerView;
    public TextView addressView;

    private String locationName = "";
    private String city = "";
    private String keyword = "";
    /**
     * Filled from the fix only when the extras carry no "desc" text.
     */
    public String address = "";
    /**
     * Set when the last page is reached; cleared by any new refresh search.
     */
    private boolean noMorePages = false;
    private int pageIndex = 0;

    /**
     * Set to null by stopLocation, so later stop calls do nothing.
     */
    private LocationManagerProxy locationManager = null;
    /**
     * Posts this activity as a Runnable for the location timeout.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_around_location);
        setMTitle("当前位置");
    }

    @Override
    protected void initData() {
        locationManager = LocationManagerProxy.getInstance(this);
        adapter = new PoiAdapter<PoiItem>(context, poiItems);
    }

    /**
     * 初始化
     */
    @Override
    protected void initView() {
        searchEditText = getViewById(R.id.set_query);
        searchEditText.setSearchListener(this);

        listView = getViewById(R.id.ptr_location);
        emptyView = new EmptyView(context);
        // Blank until the first search callback replaces it with the no-results message.
        emptyView.setEmptyView("", 0);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnItemClickListener(this);

        // Asks the "lbs" provider for updates with a 3000 ms interval and a minimum distance of
        // 15.
        locationManager.requestLocationData("lbs", 3000L, 15, this);
        // After 8 s, run() stops location if no fix has been stored yet.
        handler.postDelayed(this, 8000L);

    }

    @Override
    public void onTextChanged(String keyword) {

    }

    @Override
    public void onSearch(String keyword) {
        // An empty keyword is ignored; a non-empty one always restarts the search at page 0.
        if (!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
            searchPois(true);
        }
    }

    @Override
    public void onClear() {

    }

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

    @Override
    protected void onPause() {
        super.onPause();
        stopLocation();
    }

    private void stopLocation() {
        // removeUpdates runs before destroy so this listener is detached first.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
    }

    /**
     * 定位超时仍未得到位置时停止定位
     */
    @Override
    public void run() {
        if (location == null) {
            stopLocation();
        }
    }

    /**
     * 位置变更
     * 
     * @param location
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            // A non-zero error code is ignored and location keeps running until the timeout.
            if (location.getAMapException().getErrorCode() == 0) {

                this.location = location;
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                // Both coordinates must be positive to trigger a search; a failed check still
                // stops location below.
                if (latitude > 0 && longitude > 0) {
                    locationName = "";
                    Bundle bd = location.getExtras();
                    if (bd != null) {
                        locationName = bd.getString("desc");
                    }
                    if (TextUtils.isEmpty(locationName)) {
                        address = location.getAddress();
                    }

                    // For example, city "A", district "B" and street "C" give the keyword "ABC".
                    locationName = location.getCity() + location.getDistrict() + location.getStreet();
                    city = location.getCity();
                    searchEditText.setText(locationName);
                    // Runs the page-0 search with the text just shown in the search box.
                    onSearch(locationName);
                }

                // One successful fix ends location updates.
                stopLocation();
            }
        }

    }

    /**
     * 搜索
     * 
     * @param isRefresh
     */
    protected void searchPois(boolean isRefresh) {
        if (isRefresh) {
            showLoading();
            noMorePages = false;
            pageIndex = 0;
            // Builds a fresh query with an empty category, limited to the located city, with 15
            // items per page.
            query = new PoiSearch.Query(keyword, "", city);
            query.setPageSize(15);
            query.setPageNum(pageIndex);
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } else {
            // A next-page request needs an earlier search to have produced a result.
            if (query == null || poiResult == null || poiSearch == null) {
                return;
            }

            // With pageCount 3, pageIndex 1 loads page 2; at pageIndex 2, 2 > 2 fails and paging
            // stops.
            if ((poiResult.getPageCount() - 1) > pageIndex) {
                showLoading();
                noMorePages = false;
                pageIndex++;
                query.setPageNum(pageIndex);
                poiSearch.searchPOIAsyn();
            } else {
                noMorePages = true;
            }
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

    }

    /**
     * 地址查询回调
     * 
     * @param poiResult
     * @param rCode
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        endLoading();
        listView.onRefreshComplete();
        if (rCode == 0 && poiResult != null && poiResult.getQuery() != null) {
            // Drops late results from an older query, for example when a new search starts before
            // the previous one returns.
            if (poiResult.getQuery().equals(query)) {
                this.poiResult = poiResult;

                ArrayList<PoiItem> poiItemList = this.poiResult.getPois();
                // Page 0 replaces the list, and later pages append to it.
                if (pageIndex == 0) {
                    poiItems.clear();
                }
                if (!CollectionUtils.isEmpty(poiItemList)) {
                    poiItems.addAll(poiItemList);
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

        // After the first callback, the empty list always shows the no-results text.
        emptyView.setEmptyView("抱歉,没有搜到相关信息", 0);

    }

    /**
     * 更新操作
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull without any keyword only ends the refresh animation.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showLongToast("请输入地址");
            listView.onRefreshComplete();
            return;
        }
        searchPois(true);
    }

    @Override
    public void onLastItemVisible() {
        // Stops asking for pages once the last page is known; a refresh resets this.
        if (!noMorePages) {
            searchPois(false);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id > -1) {
            // The adapter id is used directly as an index into poiItems.
            PoiItem item = poiItems.get((int) id);
            if (item != null) {
                Intent intent = new Intent();
                // The snippet is preferred, and the title is used when the snippet is empty.
                String address = !TextUtils.isEmpty(item.getSnippet()) ? item.getSnippet() : item.getTitle();
                intent.putExtra("Position", address);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }
}
