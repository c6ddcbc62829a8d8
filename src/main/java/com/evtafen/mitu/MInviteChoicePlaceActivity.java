/*
 * Lets the user pick an invitation place in two steps and returns it to the caller. The city list
 * comes from the AreaListBean passed as the "AreasBean" extra. Tapping a city fills the second
 * list with that city's view spots. Tapping a spot finishes with RESULT_OK and the extras "PLACE"
 * and "PLACEID". Without the extra, the activity finishes at once.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtafen.mitu.adapter.CitySpotCheckAdapter;
import com.evtafen.mitu.adapter.PlaceCheckboxAdapter;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.AreaCitySpotBean;
import com.evtafen.mitu.beans.AreaListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀约发起时选择邀约地点
 */
public class MInviteChoicePlaceActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private List<AreaCitySpotBean> cities = new ArrayList<AreaCitySpotBean>();
    private List<AreaCitySpotBean> places = new ArrayList<AreaCitySpotBean>();
    private ListView cityListView = null;
    private ListView itemListView = null;
    private AreaListBean areaListBean;
    private PlaceCheckboxAdapter<AreaCitySpotBean> cityAdapter;
    private CitySpotCheckAdapter<AreaCitySpotBean> placeAdapter;
    /**
     * City chosen in the first list. It is set before any spot can be tapped, because the spot
     * list starts from the empty places list and only gains items after a city click.
     */
    private AreaCitySpotBean mSelectedCity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_invite_place);
        setMTitle("选择地点");
    }

    @Override
    protected void initData() {
        areaListBean = (AreaListBean) getIntent().getSerializableExtra(
                "AreasBean");
        if (areaListBean == null) {
            finish();
        } else {
            cities = areaListBean.getmAreaBeans();
            cityAdapter = new PlaceCheckboxAdapter<AreaCitySpotBean>(context, cities);
            placeAdapter = new CitySpotCheckAdapter<AreaCitySpotBean>(context, places);
        }
    }

    @Override
    protected void initView() {
        cityListView = getViewById(R.id.lv_station);
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(this);

        itemListView = getViewById(R.id.lv_station_item);
        itemListView.setAdapter(placeAdapter);
        itemListView.setOnItemClickListener(this);
    }

    @Override
    public void onLeftClick(View v) {
        // Back still reports RESULT_OK, but with no intent, so the caller gets neither PLACE nor
        // PLACEID.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        switch (parent.getId()) {
        case R.id.lv_station:
            cityAdapter.setSelectedPosition(position);
            mSelectedCity = cityAdapter.getItem(position);
            // The spot list is cleared before the new city's spots are added, so spots from a
            // previously chosen city never remain.
            placeAdapter.clear();
            placeAdapter.addAll(mSelectedCity.getViewspots());
            placeAdapter.notifyDataSetChanged();
            break;
        case R.id.lv_station_item:
            AreaCitySpotBean pb = placeAdapter.getItem(position);
            Intent intent = new Intent();
            // For city "A" and spot "B", the caller receives PLACE "A--B" and the spot's id as
            // PLACEID.
            intent.putExtra("PLACE", mSelectedCity.getCityName() + "--"
                    + pb.getViewspotName());
            intent.putExtra("PLACEID", pb.getViewspotId());
            setResult(RESULT_OK, intent);
            finish();
            break;
        }

    }

}
