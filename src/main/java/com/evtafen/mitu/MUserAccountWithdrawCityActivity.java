/*
 * Shows the cities of the province passed in the "Province" extra, and finishes at once when that
 * province is missing or has no cities. Tapping a city sends both beans to Withdraw2 with
 * FLAG_ACTIVITY_CLEAR_TOP, the flag that screen's onNewIntent requires, and then closes this list.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.ProvinceCityAdapter;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.ProvinceCityItemBean;

import java.util.ArrayList;
import java.util.List;

public class MUserAccountWithdrawCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	/**
	 * Final and shared with the adapter, so it is refilled in place rather than replaced.
	 */
	private final List<ProvinceCityItemBean> cityList = new ArrayList<>();
	private ProvinceCityAdapter<ProvinceCityItemBean> cityAdapter;
	private ProvinceCityItemBean province;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_user_withdraw_city);
		setMTitle("选择发卡城市");
	}

	@Override
	protected void initView() {
		listView = getViewById(R.id.ptr_list);
		listView.setOnItemClickListener(this);
		cityAdapter = new ProvinceCityAdapter<>(this, cityList);
		// The same adapter class serves the province list; here it is switched out of province
		// mode.
		cityAdapter.setProvinceMode(false);
		listView.setAdapter(cityAdapter);
	}

	@Override
	protected void initData() {
		province = (ProvinceCityItemBean) getIntent().getSerializableExtra("Province");
		if (province != null && !CollectionUtils.isEmpty(province.getCityList())) {
			cityList.clear();
			cityList.addAll(province.getCityList());
		} else {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
		Intent intent = new Intent(this, MUserAccountWithdraw2Activity.class);
		// Without this flag Withdraw2 ignores the extras.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("Province", province);
		// position indexes cityList directly, and the province bean is passed along with the city.
		intent.putExtra("City", cityList.get(position));
		startActivity(intent);
		finish();
	}
}
