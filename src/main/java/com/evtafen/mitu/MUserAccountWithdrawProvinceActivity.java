/*
 * Lists provinces for choosing a bank city and opens the city list for the tapped province. Task
 * 256 starts in onCreate. Its loading step reads the bundled "ProvinceCity.db" asset and parses it
 * through ApiResult into a static list, and its finish step refreshes the adapter. Because the
 * list is static, later openings in the same process reuse the parsed provinces.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.library.util.DensityUtils;
import com.evtafen.mitu.adapter.ProvinceCityAdapter;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.ProvinceCityItemBean;
import com.evtafen.mitu.beans.pagebean.ProvincePageBean;
import com.evtafen.mitu.http.ApiResult;

import java.util.ArrayList;
import java.util.List;

public class MUserAccountWithdrawProvinceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	/**
	 * Static, so it outlives each activity instance and is shared by the adapter of every
	 * instance.
	 */
	private static final List<ProvinceCityItemBean> provinceList = new ArrayList<>();
	private ProvinceCityAdapter<ProvinceCityItemBean> provinceAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_user_withdraw_city);
		setMTitle("选择发卡城市");
		newTask(256);
	}

	@Override
	protected void initView() {
		listView = getViewById(R.id.ptr_list);
		listView.setOnItemClickListener(this);
		provinceAdapter = new ProvinceCityAdapter<>(this, provinceList);
		listView.setAdapter(provinceAdapter);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, MUserAccountWithdrawCityActivity.class);
		// The whole province bean, including its city list, travels to the city screen as the
		// "Province" extra.
		intent.putExtra("Province", provinceList.get(position));
		startActivity(intent);
	}

	@Override
	public Object onTaskLoading(int taskid) {
		// The province list is loaded once from the bundled file and kept in the static list
		String json = DensityUtils.readAsset(this, "ProvinceCity.db");
		// Parsing happens only while the list is still empty and the asset text is non-empty. A
		// failed parse or an empty page leaves the list empty, so the next task tries again.
		if (CollectionUtils.isEmpty(provinceList) && !TextUtils.isEmpty(json)) {
			ApiResult result = new ApiResult(json);
			if (result.isOk()) {
				ProvincePageBean page = result.getProvincePage();
				if (page != null && !CollectionUtils.isEmpty(page.getProvinceList())) {
					provinceList.addAll(page.getProvinceList());
				}
			}
		}
		// onTaskFinish does not use this return value; it only refreshes the adapter.
		return super.onTaskLoading(taskid);
	}

	@Override
	public void onTaskFinish(int taskid, Object retobject) {
		super.onTaskFinish(taskid, retobject);
		provinceAdapter.notifyDataSetChanged();
	}
}
