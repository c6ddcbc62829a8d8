/*
 * Shows a paged list of services for an area, filtered by place, type and sort order picked from
 * three tabs that open an overlay. Work runs through numbered tasks: 256 is the first load and
 * also fills the filter lists from cached "IndexInfo" JSON; 257 is pull-to-refresh or an area
 * change; 259 is a filter change; 258 loads the next page. onTaskLoading sets parameters on one
 * shared ApiRequest from the params map, areaCode and keyWords. onTaskFinish replaces the list for
 * 256, 257 and 259 and appends for 258, keeping pageNo and lastPage in step. A city picked in
 * another activity comes back through onActivityResult and resets the place filter.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evtafen.library.app.Logger;
import com.evtafen.library.json.JsonUtils;
import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.CitySpotCheckAdapter;
import com.evtafen.mitu.adapter.ServiceAdapter;
import com.evtafen.mitu.adapter.ServiceTypeAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.AreaBean;
import com.evtafen.mitu.beans.AreaCitySpotBean;
import com.evtafen.mitu.beans.ServiceBean;
import com.evtafen.mitu.beans.ServiceTypeBean;
import com.evtafen.mitu.beans.pagebean.IndexContentPageBean;
import com.evtafen.mitu.beans.pagebean.ServicePageBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商家列表,景点详情/底部选项卡/商家列表
 * 
 */
public class MMerchantListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Request code for the city picker, matched in onActivityResult.
	 */
	private  int COME_OTHER=16;
	private List<ServiceBean> serviceList;
	// 服务列表
	ServiceAdapter<ServiceBean> serviceAdapter;
	private PullToRefreshListView listView;
	/**
	 * Page that task 258 asks for next. It becomes 2 after any first-page load and currentPage + 1
	 * after a load-more that is not the last page.
	 */
	private int pageNo = 1;
	/**
	 * Set from every successful page result. Once true, onLastItemVisible stops starting load-more
	 * tasks.
	 */
	private boolean lastPage = false;//是否最后一页

	// 当前选中的区域码
	private String areaCode = "021";

	/**
	 * Id of the tab radio last opened, or -1. onTaskSelected uses it so a second click on the same
	 * tab closes the overlay.
	 */
	private int selectedTab = -1;

	private RadioButton placeRadio;
	private RadioButton typeRadio;
	private RadioButton autoRadio;

	/**
	 * Overlay holding the three tab layouts. A click on it closes the overlay and unchecks all
	 * tabs.
	 */
	private View popView;

	// 选项卡对应的子布局
	private View placeLayout = null;
	private ListView placeListView = null;
	/**
	 * Its selected position is -1 for none. A place click toggles it, and refreshPlaces resets it.
	 */
	private CitySpotCheckAdapter<AreaCitySpotBean> placeAdapter;
	private List<AreaCitySpotBean> pots = new ArrayList<AreaCitySpotBean>();

	private View typeLayout;
	private ListView typeListView;
	/**
	 * Built only in task 256 when the cache holds service types, so it can be null. The confirm
	 * button checks for that.
	 */
	private ServiceTypeAdapter<ServiceTypeBean> typeAdapter;
	private List<ServiceTypeBean> serviceTypes = new ArrayList<ServiceTypeBean>();

	private View autoLayout;
	private ListView autoListView;
	private ServiceTypeAdapter<ServiceTypeBean> autoAdapter;
	/**
	 * Holds two fixed sort options with codes "1" and "2". It is filled only in task 256, and only
	 * when cached data exists.
	 */
	private List<ServiceTypeBean> autoSortTypes = new ArrayList<ServiceTypeBean>();

	/**
	 * Areas from the cache. refreshPlaces picks the one whose code equals areaCode and lists its
	 * cities as places.
	 */
	private List<AreaBean> areas = new ArrayList<AreaBean>();

	/**
	 * One request object is reused by every task. Tasks 257, 258 and 259 clear its params before
	 * rebuilding them.
	 */
	private ApiRequest request = new ApiRequest(ApiUrls.serviceListUrl, HttpMethod.POST);
	/**
	 * Holds the filter options. They are copied into the request for tasks 257, 258 and 259.
	 */
	HashMap<String, String> params = new HashMap<String, String>();// 过滤选项

	/**
	 * Taken from the Intent. When set, it is sent with every query and decides which city picker
	 * opens.
	 */
	private String keyWords;//关键字查询

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_merchant);
		initData();
		initView();
	}

	@Override
	protected void initData() {
		serviceList = new ArrayList<ServiceBean>();
		serviceAdapter = new ServiceAdapter<ServiceBean>(context, serviceList);

		// 景点底部
		placeAdapter = new CitySpotCheckAdapter<AreaCitySpotBean>(context, pots);

		keyWords = getIntent().getStringExtra("keyWords");
		if (!TextUtils.isEmpty(keyWords)) {
			areaCode = "";
		}
	}

	@Override
	protected void initView() {
		popView = getViewById(R.id.rl_pop);
		popView.setOnClickListener(this);
		placeRadio = getViewById(R.id.rb_place);
		placeRadio.setOnClickListener(this);
		typeRadio = getViewById(R.id.rb_type);
		typeRadio.setOnClickListener(this);
		autoRadio = getViewById(R.id.rb_auto);
		autoRadio.setOnClickListener(this);
		listView = getViewById(R.id.ptr_service_list);
		setPullRefreshView(listView);
		listView.setAdapter(serviceAdapter);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);

		// 景点选项卡
		initPlaceView();
		// 类型选项卡
		initTypeView();
		// 智能排序选项卡
		initAutoView();

		// Starts the first load, which also fills the filter tabs from the cache.
		newTask(256);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the item through the parent's lookup rather than indexing serviceList; a
				// null item opens nothing.
				ServiceBean item = (ServiceBean) parent.getItemAtPosition(position);
				if (item != null) {
					startActivity(new Intent(context, MServiceDetailActivity.class).putExtra("ServiceId", item.getServiceId()));
				}
			}
		});
	}

	private void initPlaceView() {
		placeLayout = getViewById(R.id.ll_place);
		placeListView = placeLayout.findViewById(R.id.lv_station_item);
		placeListView.setAdapter(placeAdapter);
		// All three filter lists share this activity's onItemClick, which branches on the list's
		// id.
		placeListView.setOnItemClickListener(this);
	}

	private void initTypeView() {
		typeLayout = getViewById(R.id.ll_type);
		typeListView = typeLayout.findViewById(R.id.lv_type);

		View sure = typeLayout.findViewById(R.id.btn_type_sure);
		sure.setOnClickListener(this);

		typeListView.setOnItemClickListener(this);
	}

	private void initAutoView() {
		autoLayout = getViewById(R.id.ll_auto);
		autoListView = autoLayout.findViewById(R.id.lv_auto);
		autoListView.setOnItemClickListener(this);
	}

	@Override
	public void onTaskStart(int taskId) {
		super.onTaskStart(taskId);
		showLoading();
	}

	@Override
	public Object onTaskLoading(int taskId) {
		// 首次加载
		ApiRequest apiRequest = null;
		if (taskId == 256) {
			// 获取本地缓存的景点数据，区域、类型、服务
			String data = UserCache.getPref("IndexInfo");
			// Without cached data, none of the three filter lists is filled, the sort list
			// included.
			if (!TextUtils.isEmpty(data)) {
				Logger.debug(TAG, data);
				IndexContentPageBean bean = JsonUtils.fromJson(data, IndexContentPageBean.class);
				if (bean != null && !CollectionUtils.isEmpty(bean.getViewspotAreas())) {
					areas.clear();
					areas.addAll(bean.getViewspotAreas());
					// Needs areaCode already set; the default "021" or "" picks which area's
					// places are listed.
					refreshPlaces();
				}
				if (bean != null && !CollectionUtils.isEmpty(bean.getFilterServiceTypes())) {
					serviceTypes.clear();
					serviceTypes.addAll(bean.getFilterServiceTypes());
					typeAdapter = new ServiceTypeAdapter<ServiceTypeBean>(context, serviceTypes, false);
					typeListView.setAdapter(typeAdapter);
				}

				autoSortTypes.clear();
				autoSortTypes.add(new ServiceTypeBean("1", "评价由高到低"));
				autoSortTypes.add(new ServiceTypeBean("2", "去过人数由高到低"));
				autoAdapter = new ServiceTypeAdapter<ServiceTypeBean>(context, autoSortTypes, false);
				autoListView.setAdapter(autoAdapter);

			}
			// Unlike the other tasks, this adds area, optional keywords and page 1 without
			// clearing earlier params or copying the filter map.
			request.addParam("serviceAreaCode", areaCode);
			if (!TextUtils.isEmpty(keyWords)) {
				request.addParam("keyWords", keyWords);
			}
			request.addParam("pageNo", "1");// 首次加载，默认查第一页
			apiRequest = request;
		} else if (taskId == 259) {
			// Tasks 259 and 257 send the same parameters and are treated the same on finish; they
			// differ only in what starts them.
			request.clearParams();
			for (String key : params.keySet()) {
				request.addParam(key, params.get(key));
			}
			request.addParam("serviceAreaCode", areaCode);
			request.addParam("pageNo", "1");// 重新加载，默认查第一页
			if (!TextUtils.isEmpty(keyWords)) {
				request.addParam("keyWords", keyWords);
			}
			apiRequest = request;
		} else if (taskId == 257) {
			// Refresh sends the filter entries, the area, page 1 and keywords.
			request.clearParams();
			for (String key : params.keySet()) {
				request.addParam(key, params.get(key));
			}
			request.addParam("serviceAreaCode", areaCode);
			request.addParam("pageNo", "1");// 重新加载，默认查第一页
			if (!TextUtils.isEmpty(keyWords)) {
				request.addParam("keyWords", keyWords);
			}
			apiRequest = request;
		} else if (taskId == 258) {
			request.clearParams();
			for (String key : params.keySet()) {
				request.addParam(key, params.get(key));
			}
			request.addParam("serviceAreaCode", areaCode);
			// Load-more sends the stored pageNo and the current filter entries.
			request.addParam("pageNo", String.valueOf(pageNo));// 加载更多时，默认查当前页
			if (!TextUtils.isEmpty(keyWords)) {
				request.addParam("keyWords", keyWords);
			}
			apiRequest = request;
		}
		return request(apiRequest);
	}

	@Override
	public void onTaskFinish(int taskId, Object result) {
		super.onTaskFinish(taskId, result);
		// Stops the pull-to-refresh indicator before the success check, so it also stops on
		// failure.
		listView.onRefreshComplete();
		ApiResult response = new ApiResult(result);
		// On failure the message is shown and the list, pageNo and lastPage stay as they were.
		if (!response.isSuccess()) {
			ToastUtil.show(response.getMessage());
			return;
		}
		ServicePageBean pageBean = response.getServicePage();
		if (pageBean != null) {
			lastPage = pageBean.isLastPage();
			if (taskId == 256 || taskId == 257 || taskId == 259) {
				// Example: after page 1 arrives, the next load-more asks for page 2.
				pageNo = 2;// 加载第一页后，下次加载更多则直接查2页
				serviceList.clear();
				serviceList.addAll(pageBean.getPublishServiceList());
				serviceAdapter.notifyDataSetChanged();
				// 滚动到最上
				listView.getRefreshableView().setSelection(0);

			} else if (taskId == 258) {

				// Example: a result with currentPage 3 that is not the last page sets pageNo to 4.
				// On the last page pageNo is left alone, and lastPage stops further load-more.
				if (!lastPage) {
					pageNo = pageBean.getCurrentPage() + 1;// 当前页加1
				}
				serviceList.addAll(pageBean.getPublishServiceList());
				serviceAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.lv_type:
			// Type choices only build up here; they are applied when the confirm button is
			// pressed.
			typeAdapter.toggleSelection(position);
			break;
		case R.id.lv_auto:
			// Clearing the selected values first makes sorting single-choice, so after the toggle
			// index 0 holds the tapped row's value. For example, the second row sends sortBy "2".
			autoAdapter.getSelectedValues().clear();
			autoAdapter.toggleSelection(position);
			params.remove("sortBy");
			params.put("sortBy", autoAdapter.getSelectedValues().get(0));
			reloadServices();
			break;
		case R.id.lv_station_item:
			AreaCitySpotBean item = pots.get(position);
			// Tapping the selected place again drops the servicePlaceId filter. Tapping another
			// place replaces it with that place's viewspotId. Either way the list reloads.
			if (position == this.placeAdapter.getSelectedPosition()) {
				// 重新选中，则取消
				this.placeAdapter.setSelectedPosition(-1);
				params.remove("servicePlaceId");
			} else {
				this.placeAdapter.setSelectedPosition(position);
				params.remove("servicePlaceId");
				params.put("servicePlaceId", item.getViewspotId());
			}
			reloadServices();
			break;
		default:
			break;
		}

	}

	@Override
	public void onLastItemVisible() {
		if (!lastPage) {
			newTask(258);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新
		newTask(257);
	}

	/**
	 * 根据条件重新查询列表
	 */

	private void reloadServices() {
		// Closes the overlay and unchecks every tab before the filtered reload.
		setPopupVisible(false);
		newTask(259);
	}

	/**
	 * 设置弹出层的可见性，当取消时，清除选中状态
	 * 
	 * @param visible
	 */
	private void setPopupVisible(boolean visible) {
		if (visible) {
			popView.setVisibility(View.VISIBLE);
		} else {
			popView.setVisibility(View.GONE);
			placeRadio.setChecked(false);
			typeRadio.setChecked(false);
			autoRadio.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_place:
		case R.id.rb_type:
		case R.id.rb_auto:
			onTabSelected(v.getId());
			break;
		case R.id.rl_pop:
			setPopupVisible(false);
			break;
		case R.id.btn_type_sure:
			// 重新查询
			List<String> selectedTypes = typeAdapter == null ? new ArrayList<String>() : typeAdapter.getSelectedValues();
			StringBuffer selectedType = new StringBuffer();
			for (int i = 0; i < selectedTypes.size(); i++) {
				selectedType.append(selectedTypes.get(i));
				if (i < selectedTypes.size() - 1) {
					selectedType.append(",");
				}
			}
			params.put("serviceType", selectedType.toString());
			reloadServices();
			break;
		default:
			break;
		}

	}

	/**
	 * 切换区域
	 * 
	 * @param code
	 */
	public void setAreaCode(String code) {
		// A new area drops the place filter, since places are listed per area. It then refreshes
		// page 1 and rebuilds the place list for the new code.
		this.areaCode = code;
		params.remove("servicePlaceId");
		newTask(257);
		refreshPlaces();
	}

	/**
	 * 选项卡切换
	 * 
	 * @param type
	 */
	private void onTabSelected(int type) {
		// A second click on the open tab closes the overlay. Otherwise the overlay shows only the
		// clicked tab's layout.
		if (popView.getVisibility() == View.VISIBLE && selectedTab == type) {
			setPopupVisible(false);
		} else {
			setPopupVisible(true);
			placeLayout.setVisibility(type == R.id.rb_place ? View.VISIBLE : View.GONE);
			typeLayout.setVisibility(type == R.id.rb_type ? View.VISIBLE : View.GONE);
			autoLayout.setVisibility(type == R.id.rb_auto ? View.VISIBLE : View.GONE);
			selectedTab = type;
		}

	}

	/**
	 * 刷新景点列表
	 */
	private void refreshPlaces() {
		// Clears the place selection first. An areaCode with no matching area leaves the place
		// list empty.
		placeAdapter.setSelectedPosition(-1);
		AreaBean area = null;
		for (AreaBean item : areas) {
			if (item.getViewspotAreaCode().equals(areaCode)) {
				area = item;
				break;
			}
		}
		placeAdapter.clear();
		if (area != null) {
			placeAdapter.addAll(area.getViewspotCities());
		}
		placeAdapter.notifyDataSetChanged();

	}

	@Override
	public void onRightClick(View view) {
		Intent intent = null;
		// The picker depends on whether a keyword search is active; both pickers get the
		// IsMerchant flag.
		if (TextUtils.isEmpty(keyWords)) {
			intent = new Intent(context, MChoiceCityActivity.class);
		} else {
			intent = new Intent(context, MChoiceCityByQueryActivity.class);
		}

		intent.putExtra("IsMerchant", true);
		startActivityForResult(intent, COME_OTHER);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == COME_OTHER) {
			// A picker closed without result data leaves the city and list unchanged.
			if (data != null) {
				AreaBean areaBean = (AreaBean) data.getSerializableExtra("AreaBean");
				setCity(areaBean);
			}
		}
	}

	/**
	 * Updates the city button label, then switches the area, which reloads the list and the
	 * places.
	 */
	public  void setCity(AreaBean bean){
		Button cityLable = getViewById(R.id.btn_city);
		cityLable.setText(bean.getViewspotAreaName());
		setAreaCode(bean.getViewspotAreaCode());
	}
}
