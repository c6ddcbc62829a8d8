/*
 * Filter screen that builds a single-choice grid of travel-day options from a FilterTravelDaysBean
 * extra, preceded by an "all" entry. The right button returns the typed price range and the chosen
 * day option to the caller with RESULT_OK. initData must build the adapter before initView
 * attaches it to the grid.
 */
package com.evtafen.mitu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.evtafen.mitu.adapter.ServiceTypeRadioAdapter;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.FilterTravelDaysBean;
import com.evtafen.mitu.beans.ServiceTypeBean;

import java.util.ArrayList;
import java.util.List;

public class MThemeFilterActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private GridView gridView;
	private ServiceTypeRadioAdapter<ServiceTypeBean> adapter;
	//最低价
	private EditText lowPriceInput;
	//最高价
	private EditText highPriceInput;
	/**
	 * Index i in this list matches grid position i, so the adapter's selected position maps
	 * straight back to an entry. Position 0 is the "all" entry with id "-1".
	 */
	private List<ServiceTypeBean> serviceTypes = new ArrayList<ServiceTypeBean>();
	//天数
	private FilterTravelDaysBean daysBean = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_theme_filter);
		setMTitle("筛选");
		setRightText("完成", R.color.white);
	}

	@Override
	protected void initData() {
		daysBean = (FilterTravelDaysBean) getIntent().getSerializableExtra("DaysBean");
		// Without the extra the screen closes and no options or adapter are built.
		if (daysBean == null) {
			finish();
		} else {
			serviceTypes.add(new ServiceTypeBean("-1", "全部"));
			if (!daysBean.getFilterTravelDays().isEmpty()) {
				String days;
				int count = daysBean.getFilterTravelDays().size();
				for (int index = 0; index < count; index++) {
					days = daysBean.getFilterTravelDays().get(index);
					// Each day string becomes both the id and the label stem, so "3" becomes id
					// "3" with label "3天".
					serviceTypes.add(new ServiceTypeBean(days, days.concat("天")));
				}
			}
			adapter = new ServiceTypeRadioAdapter<ServiceTypeBean>(context, serviceTypes);
		}
	}

	@Override
	protected void initView() {
		lowPriceInput = getViewById(R.id.et_low_price);
		highPriceInput = getViewById(R.id.et_high_price);
		gridView = getViewById(R.id.gv_itinerary);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.setSelectedPosition(position);
	}

	@Override
	public void onRightClick(View v) {
		Intent intent = new Intent();
		// Prices are returned as the typed strings, without parsing, and an empty field is sent as
		// "0".
		String lowPrice = lowPriceInput.getText().toString();
		if (!TextUtils.isEmpty(lowPrice)) {
			intent.putExtra("LowPrice", lowPrice);
		} else {
			intent.putExtra("LowPrice", "0");
		}
		String highPrice = highPriceInput.getText().toString();
		if (!TextUtils.isEmpty(highPrice)) {
			intent.putExtra("HighPrice", highPrice);
		} else {
			intent.putExtra("HighPrice", "0");
		}
		// A selected position of -1 means nothing was picked, and it is sent as "-1", the same as
		// choosing "all". For example, with days ["3","5"], picking position 2 sends "5".
		if (adapter.getSelectedPosition() != -1) {
			intent.putExtra("TravelDays", serviceTypes.get(adapter.getSelectedPosition()).getServiceTypeId());
		} else {
			intent.putExtra("TravelDays", "-1");
		}
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

}
