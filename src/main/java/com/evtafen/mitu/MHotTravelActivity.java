/*
 * Shows hot travel destinations. A left list of areas begins with a "热门" entry with id "-1",
 * followed by the cached areas. The right side shows either the hot-city list fetched by task mode
 * 256 or the spots of the chosen area taken from ViewspotCache. A click on a city or spot opens
 * MTravelListActivity with viewspotType, hotId, hotName and PageType 0. The area list is static,
 * shared by all instances, and filled only while it is empty.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.library.json.JsonUtils;
import com.evtafen.mitu.adapter.AreaAdapter;
import com.evtafen.mitu.adapter.HotTravelListAdapter;
import com.evtafen.mitu.adapter.HotTravelTextAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.AreaBean;
import com.evtafen.mitu.beans.AreaCitySpotBean;
import com.evtafen.mitu.beans.pagebean.HotTravelPageBean;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.util.ViewspotCache;

import java.util.ArrayList;
import java.util.List;

public class MHotTravelActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private HotTravelListAdapter<AreaBean> travelAdapter;

    private List<AreaBean> travelAreas = new ArrayList<AreaBean>();

    private ListView travelListView;

    private AreaAdapter<AreaBean> stationAdapter;
    /**
     * Static, so it outlives this activity and is shared with any other code reading it;
     * loadHotStations rebuilds it.
     */
    public static final List<AreaBean> hotAreas = new ArrayList<AreaBean>();
    private ListView stationListView = null;

    private HotTravelTextAdapter<AreaCitySpotBean> stationItemAdapter;

    private ListView stationItemListView;
    private List<AreaCitySpotBean> stationItems = new ArrayList<AreaCitySpotBean>();

    private AreaBean selectedStation = null;

    private ApiRequest hotTravelRequest = new ApiRequest(ApiUrls.hotTravelCityListUrl, HttpMethod.POST);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContainerView(R.layout.act_hot_travel);
        setMTitle("旅行地");

        // Filled only when the shared list is empty, so later instances reuse it; stationAdapter
        // must already exist here because loadHotStations notifies it.
        if(CollectionUtils.isEmpty(hotAreas))
            loadHotStations();

        // Mode 256 fetches the hot-city list in onTaskLoading and applies it in onTaskFinish.
        newTask(256);
    }

    @Override
    protected void initView() {

        // The adapters are created in initData and bound here, so initData has to run first; this
        // activity is the click listener for all three lists.
        travelListView = getViewById(R.id.lv_travel);
        travelListView.setAdapter(travelAdapter);
        travelListView.setOnItemClickListener(this);

        stationListView = getViewById(R.id.lv_station);
        stationListView.setAdapter(stationAdapter);
        stationListView.setOnItemClickListener(this);

        stationItemListView = getViewById(R.id.lv_station_item);
        stationItemListView.setAdapter(stationItemAdapter);
        stationItemListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {

        travelAdapter = new HotTravelListAdapter<AreaBean>(context, travelAreas);
        stationAdapter = new AreaAdapter<AreaBean>(context, hotAreas);
        stationItemAdapter = new HotTravelTextAdapter<AreaCitySpotBean>(context, stationItems);
    }

    private void loadHotStations() {

        // The list is rebuilt from scratch so the "热门" entry stays at position 0, where
        // onItemClick treats it as the hot-city view.
        hotAreas.clear();

        AreaBean hotAreaBean = new AreaBean();
        hotAreaBean.setViewspotId("-1");
        hotAreaBean.setViewspotAreaName("热门");
        hotAreas.add(hotAreaBean);
        hotAreas.addAll(ViewspotCache.getAreas());
        stationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One handler for three lists, chosen by the id of the clicked list view.
        switch (parent.getId()) {
            case R.id.lv_travel:
                AreaBean travelAreaBean = travelAreas.get(position);
                Intent hotTravelListIntent = new Intent(context, MTravelListActivity.class);
                hotTravelListIntent.putExtra("viewspotType", travelAreaBean.getViewspotType());
                // Type 3 entries send their viewspotId as hotId, and all other types send their
                // viewspotAreaId.
                if(travelAreaBean.getViewspotType() == 3)
                    hotTravelListIntent.putExtra("hotId", travelAreaBean.getViewspotId());
                else
                    hotTravelListIntent.putExtra("hotId", travelAreaBean.getViewspotAreaId());
                hotTravelListIntent.putExtra("hotName", travelAreaBean.getViewspotAreaName());
                hotTravelListIntent.putExtra("PageType",  0);
                startActivity(hotTravelListIntent);
                break;
            case R.id.lv_station:
                stationAdapter.setSelectedPosition(position);

                // Position 0 is the "热门" entry and shows the fetched hot-city list; any other
                // position shows that area's spots instead.
                if (position == 0) {
                    travelListView.setVisibility(View.VISIBLE);
                    stationItemListView.setVisibility(View.GONE);
                } else {
                    travelListView.setVisibility(View.GONE);
                    stationItemListView.setVisibility(View.VISIBLE);

                    selectedStation = stationAdapter.getItem(position);

                    // Collects the selected area's spots into stationItems, with both flags true,
                    // before the adapter is notified.
                    ViewspotCache.collectSpots(selectedStation, true, true, stationItems);

                    stationItemAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.lv_station_item:
                AreaCitySpotBean spot = stationItemAdapter.getItem(position);
                Intent intent = new Intent(context, MTravelListActivity.class);
                intent.putExtra("viewspotType", spot.getViewspotType());
                intent.putExtra("hotId", spot.getRealityId());
                intent.putExtra("hotName", spot.getRealityName());
                intent.putExtra("PageType",  0);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onLeftClick(View v) {
        // Returns RESULT_OK to the caller on back navigation.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onTaskStart(int mode) {
        super.onTaskStart(mode);

        showLoading();
    }

    @Override
    public Object onTaskLoading(int mode) {
        // Only mode 256 makes a request; other modes go to the base class.
        if (256 == mode)
            return request(hotTravelRequest);

        return super.onTaskLoading(mode);
    }

    @Override
    public void onTaskFinish(int mode, Object response) {
        super.onTaskFinish(mode, response);

        ApiResult result = new ApiResult(response);
        // On failure, the server's error message is shown as a toast.
        if (!result.isOk()) {
            ToastUtil.showLongToast(result.getErrorMessage());
        } else {

            HotTravelPageBean hotTravelPageBean = JsonUtils.fromJson(String.valueOf(result.getBody()), HotTravelPageBean.class);
            // Hot cities are appended to travelAreas, and position 0 is selected so the "热门" entry
            // shows as chosen.
            travelAreas.addAll(hotTravelPageBean.getHotTravelCities());
            travelAdapter.notifyDataSetChanged();
            stationAdapter.setSelectedPosition(0);
        }
    }
}
