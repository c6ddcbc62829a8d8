/*
 * Shows a paged, pull-to-refresh list of services filtered by city, place, service type, sort
 * order and an optional search keyword. Filter choices build up in the shared params map. Each
 * reload calls newTask with an id: 256 is the first load plus filter data, 257 a refresh, 258 the
 * next page and 259 a filter change. onTaskLoading builds the POST request from params, the page
 * and the area code, and onTaskFinish replaces or appends rows. Three radio buttons open one panel
 * at a time inside popView, and the place panel is rebuilt from the cached city whose code matches
 * serviceAreaCode.
 */
package com.evtafen.mitu.fragments;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.R;
import com.evtafen.mitu.adapter.ServiceAdapter;
import com.evtafen.mitu.adapter.ServiceTypeAdapter;
import com.evtafen.mitu.adapter.CitySpotCheckAdapter;
import com.evtafen.mitu.app.BaseFragment;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.AreaCitySpotBean;
import com.evtafen.mitu.beans.ServiceBean;
import com.evtafen.mitu.beans.ServiceTypeBean;
import com.evtafen.mitu.beans.pagebean.ServicePageBean;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.util.ViewspotCache;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 服务列表
 */
public class FragmentTab2 extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private EmptyView emptyView;
	private PullToRefreshListView serviceListView;
	/**
	 * Backs serviceAdapter; cleared on any first-page result and appended to on a next-page
	 * result.
	 */
	private final List<ServiceBean> services = new ArrayList<ServiceBean>();
	/**
	 * Page asked for by the next load-more; set to 2 after a first-page load, then to the server's
	 * current page plus one.
	 */
	private int pageNo = 1;
	/**
	 * Stops onLastItemVisible from starting more loads once the server reports the last page.
	 */
	private boolean lastPage = false;
	/**
	 * Sent with every request; emptied for keyword searches and replaced by changeServiceArea.
	 */
	private String serviceAreaCode = UserCache.getLocalCityCode();// 依据当前城市查询服务
	private String searchKeyWords;// 关键词搜索

	private View popView;// 整个弹出的区域
	private View arrowView0, arrowView1, arrowView2;// 箭头
	private RadioButton placeRadio, typeRadio, autoRadio;
	/**
	 * Id of the radio button whose panel was last opened; lets toggleFilter close the panel when
	 * the same button is tapped again.
	 */
	private int selectedTab = -1;

	// 区域与景点列表构造
	private CitySpotCheckAdapter<AreaCitySpotBean> placeAdapter;
	private ListView placeListView = null;
	/**
	 * Filled from ViewspotCache by task 256; selectCityPlaces returns early while it is empty.
	 */
	private List<AreaCitySpotBean> cities = new ArrayList<AreaCitySpotBean>();
	/**
	 * List handed to placeAdapter; onItemClick reads it by row position.
	 */
	private List<AreaCitySpotBean> placeSpots = new ArrayList<AreaCitySpotBean>();

	// 类型列表构造
	ServiceTypeAdapter<ServiceTypeBean> typeAdapter;
	private List<ServiceTypeBean> typeList = new ArrayList<ServiceTypeBean>();
	private ListView typeListView;
	private View typeLayout;

	// 智能排序列表构造
	ServiceTypeAdapter<ServiceTypeBean> autoAdapter;
	private List<ServiceTypeBean> autoList = new ArrayList<ServiceTypeBean>();
	private ListView autoListView;

	// 列表适配器构造与请求
	ServiceAdapter<ServiceBean> serviceAdapter;
	private Handler handler = new Tab2Handler(this);
	/**
	 * Filter values (servicePlaceId, serviceType, sortBy) copied into serviceRequest by every
	 * task, so a filter stays applied across refreshes and paging until it is removed.
	 */
	HashMap<String, String> params = new HashMap<String, String>();
	ApiRequest serviceRequest = new ApiRequest(ApiUrls.serviceListUrl,
			HttpMethod.POST);

	@Override
	protected int setContentLayout() {
		return R.layout.layout_fragment_tab2;
	}

	@Override
	protected void initData() {
		if (getArguments() != null) {
			searchKeyWords = getArguments().getString("keyWords");
			if (!TextUtils.isEmpty(searchKeyWords)) {
				// An empty area code lets a keyword search go beyond the local city.
				serviceAreaCode = "";// 用户搜索服务城市不传
			}
		}
		serviceAdapter = new ServiceAdapter<ServiceBean>(context, services);
		placeAdapter = new CitySpotCheckAdapter<AreaCitySpotBean>(context,
				placeSpots);
		placeAdapter.setPaddingLeft(68);
		typeAdapter = new ServiceTypeAdapter<ServiceTypeBean>(context, typeList,
				true);
		typeAdapter.setPaddingLeft(64);
		autoAdapter = new ServiceTypeAdapter<ServiceTypeBean>(context, autoList,
				false);
		autoAdapter.setPaddingLeft(64);
	}

	@Override
	protected void initView(View view) {
		emptyView = new EmptyView(context);
		emptyView.setEmptyView("", 0);// 默认为空
		serviceListView = getViewById(view, R.id.ptr_service_list);
		setPullRefreshView(serviceListView);
		serviceListView.setEmptyView(emptyView);
		serviceListView.setAdapter(serviceAdapter);
		serviceListView.setOnItemClickListener(this);
		serviceListView.setOnRefreshListener(this);
		serviceListView.setOnLastItemVisibleListener(this);

		initFilterViews(view);

		// Task 256 fills the filter lists and also loads the first page of services.
		newTask(256);// 加载整个筛选器所需数据

		// Replaces the listener set above, so taps on service rows go to Tab2ItemClickListener.
		serviceListView.setOnItemClickListener(new Tab2ItemClickListener(this));
	}

	/**
	 * 三个筛选按钮，点击之后，弹出对应的布局
	 * 
	 * @param view
	 */
	private void initFilterViews(View view) {

		arrowView0 = getViewById(view, R.id.iv_arrow0);
		arrowView1 = getViewById(view, R.id.iv_arrow1);
		arrowView2 = getViewById(view, R.id.iv_arrow2);

		popView = getViewById(view, R.id.rl_pop);
		popView.setOnClickListener(this);
		// 人地事物选择器
		placeRadio = getViewById(view, R.id.rb_place);
		placeRadio.setOnClickListener(this);
		typeRadio = getViewById(view, R.id.rb_type);
		typeRadio.setOnClickListener(this);
		autoRadio = getViewById(view, R.id.rb_auto);
		autoRadio.setOnClickListener(this);

		// 景点、类型与排序列表
		initPlaceList(view);
		initTypeList(view);
		initAutoList(view);
	}

	private void initPlaceList(View view) {
		placeListView = view.findViewById(R.id.lv_station_item);
		placeListView.setAdapter(placeAdapter);
		placeListView.setOnItemClickListener(this);
	}

	private void initTypeList(View view) {
		typeLayout = getViewById(view, R.id.ll_type);
		View typeSureView = getViewById(view, R.id.btn_type_sure);
		typeSureView.setOnClickListener(this);
		typeListView = getViewById(view, R.id.lv_type);
		typeListView.setAdapter(typeAdapter);
		typeListView.setOnItemClickListener(this);
	}

	private void initAutoList(View view) {
		autoListView = getViewById(view, R.id.lv_auto);
		autoListView.setAdapter(autoAdapter);
		autoListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.lv_station_item:
			AreaCitySpotBean spotBean = placeSpots.get(position);
			// Tapping the place that is already selected deselects it and drops the place filter;
			// any other row switches the filter to that place.
			if (position == placeAdapter.getSelectedPosition()) {
				placeAdapter.setSelectedPosition(-1);
				params.remove("servicePlaceId");
			} else {
				placeAdapter.setSelectedPosition(position);
				params.remove("servicePlaceId");
				params.put("servicePlaceId", spotBean.getViewspotId());
			}
			reloadServices();
			return;
		case R.id.lv_type:
			// Type choices are only toggled here; they are sent when the confirm button is
			// pressed.
			typeAdapter.toggleSelection(position);
			return;
		case R.id.lv_auto:
			// Clearing before toggling keeps at most one sort option selected, so get(0) below
			// reads the one just chosen.
			autoAdapter.getSelectedValues().clear();// 单选清空集合
			autoAdapter.toggleSelection(position);
			params.remove("sortBy");
			params.put("sortBy", autoAdapter.getSelectedValues().get(0));
			reloadServices();
			return;
		}
	}

	/**
	 * 重新加载服务列表
	 */
	private void reloadServices() {
		// Hides the filter panel before the filtered reload starts.
		setFilterVisible(false);
		newTask(259);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> arg0) {
		newTask(257);
	}

	@Override
	public void onLastItemVisible() {
		if (!lastPage) {
			newTask(258);
		}
	}

	/**
	 * 人地事物的那块
	 * 
	 * @param visible
	 */
	public void setFilterVisible(boolean visible) {
		if (visible) {
			popView.setVisibility(View.VISIBLE);
		} else {
			// Closing also unchecks all three radios and hides all arrows, so no tab stays marked.
			popView.setVisibility(View.GONE);
			placeRadio.setChecked(false);
			typeRadio.setChecked(false);
			autoRadio.setChecked(false);
			arrowView0.setVisibility(View.GONE);
			arrowView1.setVisibility(View.GONE);
			arrowView2.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rb_place:
		case R.id.rb_type:
		case R.id.rb_auto:
			toggleFilter(view.getId());
			return;
		case R.id.rl_pop:
			setFilterVisible(false);
			return;
		case R.id.btn_type_sure:
			// Joins the selected type values with commas, so [a, b, c] gives "a,b,c"; with nothing
			// selected, serviceType is sent as an empty string.
			StringBuffer buffer = new StringBuffer();
			List<String> selectedTypes = typeAdapter.getSelectedValues();
			int size = selectedTypes.size();
			for (int i = 0; i < size; i++) {
				String s = selectedTypes.get(i);
				buffer.append(s);
				if (i < size - 1)
					buffer.append(",");
			}
			params.put("serviceType", buffer.toString());// 以逗号分隔传递
			reloadServices();
			return;
		}
	}

	private void toggleFilter(int viewId) {
		// A second tap on the tab whose panel is open closes it; otherwise the panel opens with
		// only the tapped tab's list and arrow visible.
		if (popView.getVisibility() == View.VISIBLE && selectedTab == viewId) {
			setFilterVisible(false);
		} else {
			setFilterVisible(true);
			placeListView.setVisibility(viewId == R.id.rb_place ? View.VISIBLE
					: View.GONE);
			arrowView0.setVisibility(viewId == R.id.rb_place ? View.VISIBLE
					: View.GONE);
			typeLayout
					.setVisibility(viewId == R.id.rb_type ? View.VISIBLE : View.GONE);
			arrowView1.setVisibility(viewId == R.id.rb_type ? View.VISIBLE : View.GONE);
			autoListView.setVisibility(viewId == R.id.rb_auto ? View.VISIBLE
					: View.GONE);
			arrowView2.setVisibility(viewId == R.id.rb_auto ? View.VISIBLE : View.GONE);
			selectedTab = viewId;
		}
	}

	public boolean isFilterShown() {
		// isShown is false when popView or any of its ancestors is not visible.
		return popView.isShown();
	}

	/**
	 * 切换了城市之后，清空服务列表，清空景点列表，重新加载
	 * 
	 * @param cityCode
	 *            行政区划代码
	 */
	public void changeServiceArea(String cityCode) {
		serviceAreaCode = cityCode;
		newTask(257);// 刷新列表
		// The place filter is dropped because places come from the previous city; selectCityPlaces
		// then rebuilds the list for the new code.
		if (params != null && params.containsKey("servicePlaceId")) {
			params.remove("servicePlaceId");// 移除范围
		}
		selectCityPlaces();
	}

	/**
	 * 选择指定城市下的所有分区景点
	 */
	final void selectCityPlaces() {
		if (CollectionUtils.isEmpty(cities))
			return;
		// Clears the place selection so no old position stays highlighted in the rebuilt list.
		placeAdapter.setSelectedPosition(-1);
		AreaCitySpotBean selectedCity = null;
		for (AreaCitySpotBean acsb : cities) {
			String cityCode = acsb.getCityCode();
			// With no matching city, as with the empty code of a keyword search, the place list is
			// left empty.
			if (!TextUtils.isEmpty(cityCode) && cityCode.equals(serviceAreaCode)) {
				selectedCity = acsb;
				break;
			}
		}
		placeAdapter.clear();
		if (selectedCity != null && !CollectionUtils.isEmpty(selectedCity.getViewspots())) {
			placeAdapter.appendAll(selectedCity.getViewspots());
		}
		placeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onTaskStart(int taskId) {
		super.onTaskStart(taskId);
		showLoading();
	}

	@Override
	public Object onTaskLoading(int taskId) {
		// Every task asks for page 1 except load-more, which asks for pageNo.
		int page = 1;
		// Drops the previous call's parameters so each request is built again from params, page,
		// area and keyword.
		serviceRequest.clearParams();
		if (taskId == 256) {
			cities.clear();
			cities.addAll(ViewspotCache.getAllCities());
			// Each filter list is filled before its message is sent to handler: 0 after cities, 1
			// after types, 2 after sort options.
			handler.sendEmptyMessage(0);
			typeList.clear();
			typeList.addAll(ViewspotCache.getServiceTypes());
			handler.sendEmptyMessage(1);
			autoList.clear();
			autoList.add(new ServiceTypeBean("0", "秘途推荐"));
			autoList.add(new ServiceTypeBean("1", "评价由高到低"));
			autoList.add(new ServiceTypeBean("2", "价格由低到高"));
			autoList.add(new ServiceTypeBean("3", "价格由高到低"));
			handler.sendEmptyMessage(2);
			// The first load always starts with sort value "0", which the later sort choice
			// replaces.
			params.put("sortBy", "0");
			serviceRequest.addParams(params);
		}
		// 进行筛选
		else if (taskId == 259) {
			serviceRequest.addParams(params);
		}
		// 下拉刷新
		else if (taskId == 257) {
			serviceRequest.addParams(params);
		}
		// 上拉加载
		else if (taskId == 258) {
			page = pageNo;
			serviceRequest.addParams(params);
		}
		serviceRequest.addParam("pageNo", page + "");
		serviceRequest.addParam("serviceAreaCode", serviceAreaCode);
		// keyWords is added only when a search term came in the fragment arguments.
		if (!TextUtils.isEmpty(searchKeyWords))
			serviceRequest.addParam("keyWords", searchKeyWords);
		return request(serviceRequest);
	}

	@Override
	public void onTaskFinish(int taskId, Object response) {
		super.onTaskFinish(taskId, response);
		// Ends the refresh indicator before the result is checked, so it also stops on failure.
		serviceListView.onRefreshComplete();
		ApiResult result = new ApiResult(response);
		// On failure the list keeps its rows and the empty text is not updated.
		if (!result.isSuccess()) {
			ToastUtil.show(result.getMessage());
			return;
		}
		ServicePageBean serviceList = result.getServicePage();
		if (serviceList != null) {
			lastPage = serviceList.isLastPage();
			switch (taskId) {
			case 256:
			case 259:
			case 257:
				// A first-page result replaces the list and points the next load-more at page 2.
				pageNo = 2;
				services.clear();
				break;
			case 258:
				// A load-more that returns page 3 and is not the last sets pageNo to 4; on the
				// last page pageNo is left as it was and lastPage blocks further loads.
				if (!lastPage) {
					pageNo = serviceList.getCurrentPage() + 1;
				}
				break;
			}
			if (!CollectionUtils.isEmpty(serviceList.getPublishServiceList())) {
				services.addAll(serviceList.getPublishServiceList());
			}
			serviceAdapter.notifyDataSetChanged();
			// Only loads that are not paging scroll back to the top.
			if (taskId != 258) {
				serviceListView.getRefreshableView().setSelection(0);
			}
		}
		// Set only after a successful response, so the no-result text replaces the blank text from
		// initView only once a load has finished.
		emptyView.setEmptyView("抱歉,没有搜到相关信息", 0);
	}
}
