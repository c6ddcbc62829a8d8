/*
 * Shows a paged list of route or theme travel items fetched with a POST request, with place, sort
 * and extra filter menus that narrow it. Task 256 fills the area and sort data and loads page one,
 * task 257 reloads page one with the current filters, and task 258 appends the next page.
 * onTaskLoading builds each request from the shared requestParams map plus startWhere, pageNo and
 * the theme ids. onTaskFinish merges the page into travelList and updates pageNo and lastPage.
 * List clicks and the results of activities started with request code 16 (city) or 1 (price and
 * days) edit requestParams or cityCode, then trigger task 257.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.AreaBean;
import com.evtafen.mitu.beans.AreaCitySpotBean;
import com.evtafen.mitu.beans.FilterTravelDaysBean;
import com.evtafen.mitu.beans.ServiceTypeBean;
import com.evtafen.mitu.beans.ThemeSubTypeBean;
import com.evtafen.mitu.beans.ThemeTypeBean;
import com.evtafen.mitu.beans.TravelBean;
import com.evtafen.mitu.beans.pagebean.ThemePageBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ViewspotCache;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主题游列表Activity
 * 
 */
public class MTravelListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private int pageType = 0;// 0线路,1主题游
	private String cityCode;// 当前城市
	/**
	 * Shown on the city button only when neither a keyword nor a hot entry was passed; picking a
	 * city changes the button text but not this field.
	 */
	private String cityName = "上海";
	private Button cityButton;

	private View popLayout;// 筛选菜单
	private View placeArrow;
	private View orderArrow;
	private View screeningArrow;
	private RadioButton placeButton;// 地点
	private RadioButton orderButton;// 排序
	private RadioButton screeningButton;// 筛选

	/**
	 * 热门进入 viewspotType 1:地点，2:城市，3:景点
	 */
	private String hotId;
	private String hotName;
	/**
	 * -1 means the page was not opened from a hot entry; 1, 2 and 3 choose how
	 * loadLocationSelection seeds the place filter and what the place button shows.
	 */
	int viewSpotType = -1;

	private String keyWords;// 搜索关键字
	/**
	 * Replaced by a "0" type in initData when absent, so it is non-null afterwards; its id is sent
	 * as themeType on every list request.
	 */
	private ThemeTypeBean themeType;// 主题游分类
	/**
	 * Read only when pageType is 1; when non-null its id is sent as subThemeType.
	 */
	private ThemeSubTypeBean themeSubType;// 主题游子类

	AreaBean selectedArea;// 选中区域
	AreaCitySpotBean selectedSpot;// 选中城市或景点

	List<AreaBean> areaList = new ArrayList<AreaBean>();
	com.evtafen.mitu.adapter.AreaAdapter<AreaBean> areaAdapter;

	List<AreaCitySpotBean> spotList = new ArrayList<AreaCitySpotBean>();
	com.evtafen.mitu.adapter.CitySpotCheckAdapter<AreaCitySpotBean> spotAdapter;

	/**
	 * The same list instance the travel adapter displays: page-one results clear it and load-more
	 * results append to it.
	 */
	final List<TravelBean> travelList = new ArrayList<TravelBean>();
	private com.evtafen.mitu.adapter.TravelRouteAdapter<TravelBean> travelAdapter;
	private PullToRefreshListView travelListView;
	/**
	 * The last list request built by onTaskLoading; any other task id resends it.
	 */
	com.evtafen.mitu.app.ApiRequest currentRequest;

	private EmptyView emptyView;

	/**
	 * Next page number for load-more. It becomes 2 after any page-one result and currentPage + 1
	 * after a load-more that is not the last page.
	 */
	private int pageNo = 1;
	private boolean lastPage = false;

	private View placeLayout = null;
	private ListView areaListView = null;
	ListView spotListView = null;
	private View orderLayout;
	private ListView orderListView;
	com.evtafen.mitu.adapter.ServiceTypeAdapter<ServiceTypeBean> orderAdapter;
	private List<ServiceTypeBean> serviceTypes = new ArrayList<ServiceTypeBean>();
	/**
	 * Holds only the place or order button id, because the screening button opens another activity
	 * instead of the overlay.
	 */
	private int lastMenuId = -1;

	/**
	 * Rebuilt from every successful list result and handed to the filter activity as DaysBean.
	 */
	private FilterTravelDaysBean filterDaysBean = null;

	/**
	 * Together with spotPosition, records which area and which spot in it were chosen, so
	 * selectArea can restore the spot highlight when that area is picked again.
	 */
	private int areaPosition = -1;
	private int spotPosition = -1;

	/**
	 * Receives message 1 after the sort options are filled and message 0 after the location
	 * selection is prepared, both from task 256.
	 */
	private Handler handler = new TravelListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_route_view);
		adjustTopBar(getViewById(R.id.rl_top));
		// initData must run first: initView reads themeType and hotName and attaches the adapters
		// that initData creates.
		initData();
		initView();
	}

	@Override
	protected void initData() {
		keyWords = getIntent().getStringExtra("keyWords");
		pageType = getIntent().getIntExtra("PageType", 0);
		cityCode = getIntent().getStringExtra("cityCode");
		// The hot-entry id and name are read only when a viewspotType extra is present; an empty
		// name falls back to "全部".
		viewSpotType = getIntent().getIntExtra("viewspotType", -1);
		if (viewSpotType != -1) {
			hotId = getIntent().getStringExtra("hotId");
			hotName = getIntent().getStringExtra("hotName");
			if (TextUtils.isEmpty(hotName)) {
				hotName = "全部";
			}
		}
		// Theme extras are read only for pageType 1; otherwise themeType stays null and gets the
		// default below.
		if (1 == pageType) {
			themeType = (ThemeTypeBean) getIntent().getSerializableExtra("ThemeType");
			themeSubType = (ThemeSubTypeBean) getIntent().getSerializableExtra("ThemeSubType");
		}
		// 线路菜单
		if (themeType == null) {
			themeType = new ThemeTypeBean("0", "线路");
		}

		// Each adapter wraps its field list directly, so later edits followed by
		// notifyDataSetChanged show up without handing over new lists.
		travelAdapter = new com.evtafen.mitu.adapter.TravelRouteAdapter<TravelBean>(context, travelList);
		spotAdapter = new com.evtafen.mitu.adapter.CitySpotCheckAdapter<AreaCitySpotBean>(context, spotList);
		areaAdapter = new com.evtafen.mitu.adapter.AreaAdapter<AreaBean>(context, areaList);
		orderAdapter = new com.evtafen.mitu.adapter.ServiceTypeAdapter<ServiceTypeBean>(context, serviceTypes, false);
	}

	@Override
	protected void initView() {
		cityButton = getViewById(R.id.btn_city);
		// Keyword searches and hot entries start with all cities; otherwise the default name is
		// shown and cityCode falls back to "021" when none was passed.
		if (!TextUtils.isEmpty(keyWords) || viewSpotType != -1) {
			cityButton.setText("全部");
		} else {
			cityButton.setText(cityName);
			if (TextUtils.isEmpty(cityCode)) {
				cityCode = "021";
			}
		}

		if (1 == pageType) {
			// For pageType 1 the intent must carry a ThemeSubType, since its name is read here
			// without a null check.
			setMTitle(themeType.getTypeName() + "·" + themeSubType.getSubThemeTypeName());
		} else {
			setMTitle("线路");
		}

		initTravelList();
		// Task 256 fills the filter data and loads the first page.
		newTask(256);
	}

	private void initTravelList() {
		travelListView = getViewById(R.id.ptr_tourist_list);
		emptyView = new EmptyView(context);
		// The empty text stays blank until the first result arrives, so no "nothing found" message
		// flashes before loading.
		emptyView.setEmptyView("", 0);
		travelListView.setEmptyView(emptyView);
		travelListView.setAdapter(travelAdapter);
		travelListView.setOnRefreshListener(this);
		travelListView.setOnLastItemVisibleListener(this);
		travelListView.setOnItemClickListener(new TravelListItemClickListener(this));
		initFilterViews();
	}

	/** 初始化筛选列表 */
	private void initFilterViews() {
		placeArrow = getViewById(R.id.iv_arrow0);
		orderArrow = getViewById(R.id.iv_arrow1);
		screeningArrow = getViewById(R.id.iv_arrow2);
		popLayout = getViewById(R.id.rl_pop);
		popLayout.setOnClickListener(this);
		placeButton = getViewById(R.id.rb_place);
		placeButton.setOnClickListener(this);
		if (viewSpotType != -1) {
			placeButton.setText(hotName);
		}

		orderButton = getViewById(R.id.rb_order);
		orderButton.setOnClickListener(this);
		screeningButton = getViewById(R.id.rb_screening);
		screeningButton.setOnClickListener(this);
		initPlaceViews();
		initOrderViews();
	}

	/** 初始化地点筛选列表 */
	private void initPlaceViews() {
		placeLayout = getViewById(R.id.ll_place);
		areaListView = getViewById(R.id.lv_station);
		areaListView.setAdapter(areaAdapter);
		areaListView.setOnItemClickListener(this);
		// Hot entries hide the area column; the spot column is filled by loadLocationSelection
		// instead of by area clicks.
		if (viewSpotType != -1) {
			areaListView.setVisibility(View.GONE);
		} else {
			areaListView.setVisibility(View.VISIBLE);
		}
		spotListView = getViewById(R.id.lv_station_item);
		spotListView.setAdapter(spotAdapter);
		spotListView.setOnItemClickListener(this);
	}

	/** 初始化排序筛选列表 */
	private void initOrderViews() {
		orderLayout = getViewById(R.id.layout_order);
		orderListView = getViewById(R.id.lv_order);
		orderListView.setAdapter(orderAdapter);
		orderListView.setOnItemClickListener(this);
	}

	@Override
	public void onLastItemVisible() {
		// Once a result reports the last page, scrolling to the end requests nothing more.
		if (!lastPage) {
			newTask(258);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		newTask(257);
	}

	/**
	 * 设置下筛选icon还原
	 * */
	private void setFilterVisible(boolean b) {
		// Showing changes only the overlay, because toggleFilterMenu sets the arrows itself;
		// hiding also unchecks all three buttons and hides every arrow.
		if (b) {
			popLayout.setVisibility(View.VISIBLE);
		} else {
			popLayout.setVisibility(View.GONE);
			placeButton.setChecked(false);
			orderButton.setChecked(false);
			screeningButton.setChecked(false);
			placeArrow.setVisibility(View.GONE);
			orderArrow.setVisibility(View.GONE);
			screeningArrow.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示或隐藏筛选菜单
	 * */
	private void toggleFilterMenu(int resid) {
		// 如果要选中的菜单是当前显示的菜单
		if (popLayout.getVisibility() == View.VISIBLE && lastMenuId == resid) {
			setFilterVisible(false);
		} else {
			placeLayout.setVisibility(resid == R.id.rb_place ? View.VISIBLE : View.GONE);
			placeArrow.setVisibility(resid == R.id.rb_place ? View.VISIBLE : View.GONE);
			orderArrow.setVisibility(resid == R.id.rb_order ? View.VISIBLE : View.GONE);
			orderLayout.setVisibility(resid == R.id.rb_order ? View.VISIBLE : View.GONE);
			// Screening closes the overlay and opens the filter activity with request code 1;
			// lastMenuId is left unchanged.
			if (resid == R.id.rb_screening) {
				setFilterVisible(false);
				Intent intent = new Intent(context, MThemeFilterActivity.class);
				intent.putExtra("DaysBean", filterDaysBean);
				this.startActivityForResult(intent, 1);
			} else {
				lastMenuId = resid;
				setFilterVisible(true);
			}
		}
	}

	private void refreshList() {
		// Closes the overlay, then reloads page one with the updated requestParams.
		setFilterVisible(false);
		onRefresh(travelListView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 主题游选择城市
		case R.id.btn_city:
			// 选择城市页面
			Intent intent3;
			// Keyword searches use the query-based city picker; both pickers report back with
			// request code 16.
			if (TextUtils.isEmpty(keyWords)) {
				intent3 = new Intent(context, MChoiceCityActivity.class);
			} else {
				intent3 = new Intent(context, MChoiceCityByQueryActivity.class);
			}
			intent3.putExtra("IsTheme", true);
			this.startActivityForResult(intent3, 16);
			break;
		case R.id.rb_place:
		case R.id.rb_order:
		case R.id.rb_screening:
			toggleFilterMenu(v.getId());
			break;
		case R.id.rl_pop:
			setFilterVisible(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.lv_station:
			selectArea(position, false);
			break;
		case R.id.lv_station_item:
			AreaCitySpotBean bean = null;
			// Tapping the already selected spot clears the selection and the goWhere filter. For
			// hot entries, row 0 is reused so the hot place still filters; for city and spot
			// entries, row 0 is the "全部" row from loadLocationSelection.
			if (position == spotAdapter.getSelectedPosition()) {
				spotAdapter.setSelectedPosition(-1);
				areaPosition = -1;
				spotPosition = -1;
				requestParams.remove("goWhere");
				requestParams.remove("goWhereType");
				// 如果是从热门进来的,至少要选中该条目时
				if (viewSpotType != -1) {
					bean = spotList.get(0);
					placeButton.setText(hotName);
				}
			} else {
				bean = spotList.get(position);
				spotAdapter.setSelectedPosition(position);
				spotPosition = position;
				// The area position is stored with the spot position so selectArea can tell
				// whether to restore this spot.
				areaPosition = areaAdapter.getSelectedPosition();
				requestParams.remove("goWhere");
				requestParams.remove("goWhereType");
				if (viewSpotType != -1) {
					// The label prefers the spot name, then the city name, then "全部".
					placeButton.setText(!TextUtils.isEmpty(bean.getViewspotName()) ? bean.getViewspotName() : !TextUtils.isEmpty(bean
							.getCityName()) ? bean.getCityName() : "全部");
				}
			}
			// Both goWhere keys were removed above, so a null bean leaves the request without a
			// place filter.
			if (bean != null) {
				requestParams.put("goWhere", bean.getRealityId());
				requestParams.put("goWhereType", bean.getViewspotType() + "");
			}
			refreshList();
			break;
		case R.id.lv_order:
			// Clearing first keeps sorting single-choice, so element 0 holds the tapped option's
			// value.
			orderAdapter.getSelectedValues().clear();
			orderAdapter.toggleSelection(position);
			requestParams.remove("sortBy");
			requestParams.put("sortBy", orderAdapter.getSelectedValues().get(0));
			refreshList();
			break;
		default:
			break;
		}
	}

	public void loadLocationSelection() {
		// Type 1 only finds the matching area (ids compared ignoring case). Types 2 and 3 rebuild
		// spotList as a "全部" row followed by one city's spots.
		if (viewSpotType == 1) {// 地点
			if (!CollectionUtils.isEmpty(areaList)) {
				for (AreaBean area : areaList) {
					if (area.getViewspotAreaId().equalsIgnoreCase(hotId)) {
						selectedArea = area;
						break;
					}
				}
			}
		} else if (viewSpotType == 2 || viewSpotType == 3) {
			spotList.clear();
			List<AreaCitySpotBean> cityList = ViewspotCache.getAllCities();
			// 全部
			if (!CollectionUtils.isEmpty(cityList)) {
				// The "全部" row gets the hot city's id for type 2, or the id of the city owning the
				// hot spot for type 3. Choosing it therefore filters by that whole city.
				AreaCitySpotBean fullbean = new AreaCitySpotBean();
				fullbean.setCityName("全部");
				fullbean.setViewspotType(2);
				spotList.add(fullbean);
				if (viewSpotType == 2) {// 城市
					fullbean.setCityId(hotId);
					for (AreaCitySpotBean city : cityList) {
						if (city.getCityId().equalsIgnoreCase(hotId) && !CollectionUtils.isEmpty(city.getViewspots())) {
							/** 动态加入景点列表 */
							spotList.addAll(city.getViewspots());
							break;
						}
					}
				} else if (viewSpotType == 3) {// 景点
					// isLoad stops the outer loop at the first city containing the spot; with no
					// match, spotList keeps only the "全部" row.
					boolean isLoad = false;
					for (AreaCitySpotBean city : cityList) {
						if (!CollectionUtils.isEmpty(city.getViewspots())) {
							for (AreaCitySpotBean spot : city.getViewspots()) {
								if (spot.getViewspotId().equalsIgnoreCase(hotId)) {
									isLoad = true;
									fullbean.setCityId(city.getCityId());
									selectedSpot = spot;
									/** 动态加入景点列表 */
									spotList.addAll(city.getViewspots());
									break;
								}
							}
						}
						if (isLoad) {
							break;
						}
					}
				}
			}
		}
	}

	public void selectArea(int position, boolean anim) {
		areaAdapter.setSelectedPosition(position);
		// Only callers that pass anim scroll the area list to the chosen row.
		if (anim) {
			areaListView.setSelection(position);
		}
		ViewspotCache.collectSpots(areaAdapter.getItem(position), true, true, spotList);
		/** 如果对应的地点选中了的话,则还继续选中该景点或城市 */
		if (areaPosition == position) {
			spotAdapter.setSelectedPosition(spotPosition);
		} else {
			spotAdapter.setSelectedPosition(-1);
		}
	}

	@Override
	public void onTaskStart(int taskId) {
		super.onTaskStart(taskId);
		// Tasks 279 and 4096–4098 run without the loading indicator.
		if (taskId != 279 && taskId != 4096 && taskId != 4097 && taskId != 4098) {
			showLoading();
		}
	}

	/**
	 * One request object is reused; clearParams at the start of each list task drops the previous
	 * parameters.
	 */
	ApiRequest request = new ApiRequest(ApiUrls.themeTravelListUrl, HttpMethod.POST);
	/**
	 * Filters that outlive a single request: keyWords, goWhere, goWhereType, sortBy, lowPrice,
	 * highPrice and travelDays. They are copied into every list request.
	 */
	HashMap<String, String> requestParams = new HashMap<String, String>();

	@Override
	public Object onTaskLoading(int taskId) {
		// The local value means page one unless task 258 copies the field; after the first load
		// the field is 2, so load-more asks for page 2.
		int pageNo = 1;
		if (taskId == 256 || taskId == 257 || taskId == 258) {
			request.clearParams();
			if (taskId == 256) {// 初始化页面
				areaList.clear();
				areaList.addAll(ViewspotCache.getAreas());
				serviceTypes.clear();
				serviceTypes.add(new ServiceTypeBean("1", "云帆推荐"));
				serviceTypes.add(new ServiceTypeBean("2", "评分由高到低"));
				serviceTypes.add(new ServiceTypeBean("3", "销量由高到低"));
				serviceTypes.add(new ServiceTypeBean("4", "价格由高到低"));
				serviceTypes.add(new ServiceTypeBean("5", "价格由低到高"));
				handler.sendEmptyMessage(1);
				// A keyword takes precedence over a hot entry; cityCode is emptied so startWhere
				// is blank, matching the "全部" button.
				if (!TextUtils.isEmpty(keyWords)) {
					cityCode = "";
					requestParams.put("keyWords", keyWords);// 搜索关键字
				} else if (viewSpotType != -1) {
					loadLocationSelection();
					requestParams.put("goWhere", hotId);// 热门
					requestParams.put("goWhereType", viewSpotType + "");
				}
				handler.sendEmptyMessage(0);
				// Added only after the keyword or hot-entry values are placed, so the first
				// request carries them.
				request.addParams(requestParams);
				request.addParam("startWhere", cityCode);// 出发地
			} else if (taskId == 257 || taskId == 258) {
				request.addParams(requestParams);
				request.addParam("startWhere", cityCode);
				if (!TextUtils.isEmpty(keyWords)) {
					request.addParam("keyWords", keyWords);
				}
				if (taskId == 258) {
					pageNo = this.pageNo;
				}
			}
			request.addParam("pageNo", pageNo + "");
			request.addParam("themeType", themeType.getTypeId());// 主题游,线路传0
			if (themeSubType != null) {
				request.addParam("subThemeType", themeSubType.getSubThemeTypeId());
			}
			currentRequest = request;
		}
		// Task ids other than 256–258 skip the building above and resend the last request.
		return request(currentRequest);
	}

	@Override
	public void onTaskFinish(int taskId, Object result) {
		super.onTaskFinish(taskId, result);
		ApiResult r = new ApiResult(result);
		// On failure the list, pageNo and lastPage stay unchanged; only the refresh spinner is
		// stopped.
		if (!r.isOk()) {
			ToastUtil.showLongToast(r.getErrorMessage());
			travelListView.onRefreshComplete();
		} else {
			if (taskId == 256 || taskId == 257 || taskId == 258) {
				travelListView.onRefreshComplete();
				ThemePageBean page = r.getThemePage();
				if (page != null) {
					// lastPage is updated by every page result. A load-more advances pageNo only
					// when more remain, e.g. currentPage 3 gives pageNo 4.
					lastPage = page.isLastPage();
					switch (taskId) {
					case 258:// 加载更多
						if (!lastPage) {
							pageNo = page.getCurrentPage() + 1;
						}
						break;
					case 256:// 初始化
					case 257:// 筛选查询
						pageNo = 2;
						travelList.clear();
						break;
					default:
						break;
					}
					if (!CollectionUtils.isEmpty(page.getThemeTravelList())) {
						travelList.addAll(page.getThemeTravelList());
					}
					travelAdapter.notifyDataSetChanged();
					// Page-one results scroll back to the top, while appended pages keep the
					// scroll position.
					if (taskId != 258) {
						travelListView.getRefreshableView().setSelection(0);
					}

					// 添加天数筛选
					filterDaysBean = new FilterTravelDaysBean();
					if (!CollectionUtils.isEmpty(page.getFilterTravelDays())) {
						for (int i = 0; i < page.getFilterTravelDays().length; i++) {
							filterDaysBean.getFilterTravelDays().add(page.getFilterTravelDays()[i]);
						}
					}
				}
				// From the first successful list result on, an empty list shows the "nothing
				// found" text.
				emptyView.setEmptyView("抱歉,没有搜到相关信息", 0);
			}
		}
	}

	public void onCitySelected(AreaCitySpotBean bean) {
		// The new code becomes startWhere on the refresh started below.
		cityCode = bean.getCityCode();
		String selectName = "";
		if (TextUtils.isEmpty(cityCode)) {
			selectName = bean.getCityName();
		} else {
			selectName = bean.getCityName();
		}
		cityButton.setText(selectName);
		onRefresh(travelListView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without a result Intent changes nothing.
		if (data == null) {
			return;
		}
		if (requestCode == 16) {
			onCitySelected((AreaCitySpotBean) data.getSerializableExtra("AreaCitySpotBean"));
		} else if (requestCode == 1) {
			// 规格筛选
			requestParams.put("lowPrice", data.getStringExtra("LowPrice"));
			requestParams.put("highPrice", data.getStringExtra("HighPrice"));
			requestParams.put("travelDays", data.getStringExtra("TravelDays"));

			refreshList();// 刷新列表
		}
	}
}
