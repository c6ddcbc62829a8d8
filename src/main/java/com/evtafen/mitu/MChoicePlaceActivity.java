/*
 * Two-pane destination picker: a list of areas from ViewspotCache and a list of scenic spots for
 * the selected area. selectArea marks the area and passes it to ViewspotCache.collectSpots along
 * with items, the list behind the spot adapter. Tapping a spot returns its name and id as "PLACE"
 * and "PLACEID". Both lists share one click listener and are told apart by view id.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.AreaAdapter;
import com.evtafen.mitu.adapter.CitySpotCheckAdapter;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.AreaBean;
import com.evtafen.mitu.beans.AreaCitySpotBean;
import com.evtafen.mitu.util.ViewspotCache;

import java.util.ArrayList;
import java.util.List;

public class MChoicePlaceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private final List<AreaBean> areas = new ArrayList<AreaBean>();
    private final List<AreaCitySpotBean> items = new ArrayList<AreaCitySpotBean>();

    private CitySpotCheckAdapter<AreaCitySpotBean> itemAdapter;
    private AreaAdapter<AreaBean> areaAdapter;
    private ListView stationListView = null;
    private ListView itemListView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_place);
        setMTitle("选择目的地");
    }

    @Override
    protected void initData() {
        areaAdapter = new AreaAdapter<AreaBean>(context, areas);
        itemAdapter = new CitySpotCheckAdapter<AreaCitySpotBean>(context,
                items);
    }

    @Override
    protected void initView() {
        stationListView = getViewById(R.id.lv_station);
        stationListView.setAdapter(areaAdapter);
        stationListView.setOnItemClickListener(this);

        itemListView = getViewById(R.id.lv_station_item);
        itemListView.setAdapter(itemAdapter);
        itemListView.setOnItemClickListener(this);

        // loadAreas must run first, because selectArea does nothing while areas is empty; the
        // first area is then preselected.
        loadAreas();
        selectArea(0);
    }

    public void selectArea(int position) {// 选择区域
        // With no cached areas, neither adapter is touched and the spot list stays as built.
        if (!CollectionUtils.isEmpty(areas)) {
            areaAdapter.setSelectedPosition(position);
            final AreaBean area = areaAdapter.getItem(position);
            // Passes items as the list to collect into, with both boolean options set to false; no
            // notify call follows here.
            ViewspotCache.collectSpots(area, false, false, items);
            // -1 clears any highlighted spot when the area changes.
            itemAdapter.setSelectedPosition(-1);
        }
    }

    private void loadAreas() {
        areas.clear();
        areas.addAll(ViewspotCache.getAreas());
        areaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent's id tells the area list from the spot list, since both use this listener.
        switch (parent.getId()) {
            case R.id.lv_station://地区
                selectArea(position);
                break;
            case R.id.lv_station_item://景点
                final AreaCitySpotBean spot = itemAdapter.getItem(position);
                Intent intent = new Intent();
                itemAdapter.setSelectedPosition(position);
                // The spot's name and id go back as separate extras; callers read both.
                intent.putExtra("PLACE", spot.getViewspotName());
                intent.putExtra("PLACEID", spot.getViewspotId());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onLeftClick(View view) {
        // Back also reports RESULT_OK but with no Intent, so callers get OK with null data and
        // must tell it apart from a real choice.
        setResult(RESULT_OK);
        finish();
    }
}
