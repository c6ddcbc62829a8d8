/*
 * Flat ListView city picker. It fills the list from ViewspotCache using the same
 * IsTheme/IsMerchant precedence as the grid picker and returns the tapped city as the
 * "AreaCitySpotBean" result. It has no current-city placeholder and does not check the city code
 * before returning.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtafen.mitu.adapter.CityAdapter;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.AreaCitySpotBean;
import com.evtafen.mitu.util.ViewspotCache;
import com.evtafen.mitu.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class MChoiceCityByQueryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private boolean isTheme;
    private boolean isMerchant;
    private CityAdapter<AreaCitySpotBean> adapter;
    private final List<AreaCitySpotBean> cities = new ArrayList<AreaCitySpotBean>();
    private EmptyView emptyView;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_choice_city_query);
        setMTitle("城市");
    }

    @Override
    protected void initData() {
        isTheme = getIntent().getBooleanExtra("IsTheme", false);
        isMerchant = getIntent().getBooleanExtra("IsMerchant", false);
        adapter = new CityAdapter<AreaCitySpotBean>(context, cities);
    }

    @Override
    protected void initView() {
        listView = getViewById(R.id.lv_city);
        listView.setOnItemClickListener(this);
        // An EmptyView with no text is added to the list's parent; ListView.setEmptyView only
        // toggles visibility, so the view must already be in the layout.
        emptyView = new EmptyView(context);
        emptyView.setEmptyView("", 0);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        loadCities();
    }

    /**
     * Appends without clearing, so a second call duplicates the list; isTheme takes precedence
     * over isMerchant.
     */
    public void loadCities() {
        if (isTheme) {
            cities.addAll(ViewspotCache.getStartingCities());
        } else if (isMerchant) {
            cities.addAll(ViewspotCache.getDestinationCities());
        } else {
            cities.addAll(ViewspotCache.getAllCities());
        }
        adapter.notifyDataSetChanged();
    }

    @
            Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // As in the grid picker, the row id indexes cities; any non-null entry is returned,
        // whatever its city code.
        if (id >= 0) {
            final AreaCitySpotBean city = cities.get((int) id);
            if (city != null) {
                Intent intent = new Intent();
                intent.putExtra("AreaCitySpotBean", city);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
