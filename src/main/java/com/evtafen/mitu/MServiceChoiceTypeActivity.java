/*
 * Shows the current user's service types as a checkable category list, pre-marked from the
 * comma-joined ServiceIds extra. The right-hand "完成" action returns the chosen ids and names as
 * two comma-joined strings with RESULT_OK.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evtafen.mitu.adapter.ServiceCategoryAdapter;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.ServiceTypeBean;
import com.evtafen.mitu.beans.ServiceTypeCategoryBean;

import java.util.List;

/**
 * 选择服务类型
 */
public class MServiceChoiceTypeActivity extends BaseActivity {
	private ListView listView;
	public static final int REQUEST_CODE_CHOOSE_TYPE = 2;
	private ServiceCategoryAdapter<ServiceTypeCategoryBean> categoryAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContainerView(R.layout.act_service_type);
		this.setMTitle("服务类型");
		this.setRightText("完成",R.color.green);
	}

	@Override
	protected void initData() {
		String serviceIds = getIntent().getStringExtra("ServiceIds");
		// The adapter takes the whole category tree from the cached current user, plus the
		// previously chosen ids so it can mark them as selected.
		categoryAdapter = new ServiceCategoryAdapter<ServiceTypeCategoryBean>(
				context, UserCache.getCurrentUser().getServiceTypes(),
				serviceIds);
	}

	@Override
	protected void initView() {
		listView = this.getViewById(R.id.lv_types);
		listView.setAdapter(categoryAdapter);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onRightClick(View view) {
		List<ServiceTypeBean> selectedTypes = categoryAdapter
				.getSelectedTypes();
		StringBuffer serviceIds = new StringBuffer();
		StringBuffer serviceNames = new StringBuffer();
		int count = selectedTypes.size();
		// A comma goes between items only, never after the last one. Ids 3 and 7 give "3,7", and
		// selecting nothing returns two empty strings.
		for (int i = 0; i < count; i++) {
			ServiceTypeBean typeBean = selectedTypes.get(i);
			serviceIds.append(typeBean.getServiceTypeId());
			serviceNames.append(typeBean.getServiceTypeName());
			if (i < count - 1) {
				serviceIds.append(",");
				serviceNames.append(",");
			}
		}
		Intent intent = new Intent();
		intent.putExtra("ServiceIds", serviceIds.toString());
		intent.putExtra("ServiceNames", serviceNames.toString());
		setResult(RESULT_OK, intent);
		finish();
	}
}
