/*
 * Shows a paged, filterable list of services fetched from serviceListUrl, with three filter panels
 * (place, service type, sort order) shown in a popup over the list. onCreate reads the keyword,
 * page mode, city and theme from the Intent and then starts task 256, which fills the filter
 * candidates from ViewspotCache, sets the default sort and fetches page 1. Pull-to-refresh runs
 * task 257, which fetches page 1 again, and reaching the last item runs task 258, which fetches
 * the next page. All three tasks share serviceRequest and the queryParams map, which filter clicks
 * edit before reloadData restarts at page 1. A city chosen in the picker activity comes back
 * through onActivityResult with request code 16.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.CitySpotCheckAdapter;
import com.evtafen.mitu.adapter.ServiceAdapter;
import com.evtafen.mitu.adapter.ServiceTypeAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.AreaCitySpotBean;
import com.evtafen.mitu.beans.ServiceBean;
import com.evtafen.mitu.beans.ServiceTypeBean;
import com.evtafen.mitu.beans.ThemeTypeBean;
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
 * 活动专题列表页面
 */
public class MActivityListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    private int pageType = 0;//页面的展示模式，0、活动列表，1、活动专题页面
    private String defaultCity = "上海";
    private String keyWords;//查询的关键字
    private final List<ServiceBean> services = new ArrayList<>();
    /**
     * Next page for task 258 to request. It is set to 2 after any first-page load and to
     * currentPage + 1 after each appended page that is not the last.
     */
    private int pageNo = 1;
    /**
     * Taken from every successful list response; once true, onLastItemVisible stops starting task
     * 258.
     */
    private boolean lastPage = false;
    /**
     * Id of the radio button whose panel was opened last. toggleFilterPanel compares against it so
     * that a second tap on the same tab closes the popup.
     */
    private int selectedTab = -1;//当前选中的筛选标签

    private Button cityButton;
    private RadioButton placeRadioButton, typeRadioButton, autoRadioButton;
    private ImageView placeArrow, typeArrow, autoArrow;
    private View popupView;

    private ListView stationListView = null;
    private View typeLayout;
    private ListView typeListView;
    private ListView autoListView;

    private EmptyView emptyView;
    private PullToRefreshListView listView;

    //候选数据
    private List<AreaCitySpotBean> cities = new ArrayList<>();//包含景点和服务地点的城市
    private List<AreaCitySpotBean> stationSpots = new ArrayList<>();//找地方数据，包含当前城市的所有服务地点和景点
    private List<ServiceTypeBean> typeList = new ArrayList<>();//包含所有服务类型
    private List<ServiceTypeBean> autoList = new ArrayList<>();//排序方式

    private ThemeTypeBean themeType;//服务类别
    private String cityCode;//活动所在城市

    //Adapters
    CitySpotCheckAdapter<AreaCitySpotBean> stationAdapter;
    ServiceTypeAdapter<ServiceTypeBean> typeAdapter;
    ServiceTypeAdapter<ServiceTypeBean> autoAdapter;
    ServiceAdapter<ServiceBean> serviceAdapter;

    /**
     * Receives messages 21, 22 and 23 from task 256 after each candidate list is refilled.
     */
    private Handler handler = new ActivityListMessageHandler(this);

    ApiRequest listRequest = new ApiRequest(ApiUrls.themeTravelListUrl, HttpMethod.POST);

    //活动页面列表参数
    HashMap<String, String> cachedParams = new HashMap<>();
    HashMap<String, String> typeParams = new HashMap<>();
    /**
     * Filter state sent with every list request under the keys servicePlaceId, serviceType and
     * sortBy. It lives across refreshes and page loads, so the next page uses the same filters as
     * the first.
     */
    HashMap<String, String> queryParams = new HashMap<>();
    ApiRequest serviceRequest = new ApiRequest(ApiUrls.serviceListUrl, HttpMethod.POST);
    //活动页面
    ApiRequest currentRequest;
    HashMap<String, String> autoParams = new HashMap<>();
    ApiRequest detailRequest = new ApiRequest(ApiUrls.themeTypeInviteListUrl, HttpMethod.POST);
    ApiRequest infoRequest = new ApiRequest(ApiUrls.praiseTransactionUrl, HttpMethod.POST);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView reads keyWords, cityCode and
        // themeType.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_view);
        adjustTopBar(getViewById(R.id.rl_top));
        initData();
        initView();
    }

    @Override
    protected void initData() {
        keyWords = getIntent().getStringExtra("keyWords");
        pageType = getIntent().getIntExtra("PageType", 0);
        cityCode = getIntent().getStringExtra("cityCode");
        // The theme is read only in theme mode. Otherwise, or when the extra is missing, it falls
        // back to id "0", so themeType is never null when onTaskLoading calls getTypeId.
        if (1 == pageType) {//活动专题
            themeType = (ThemeTypeBean) getIntent().getSerializableExtra("ThemeType");
        }
        if (null == themeType) {
            themeType = new ThemeTypeBean("0", "活动");
        }
        serviceAdapter = new ServiceAdapter<>(context, services);
        stationAdapter = new CitySpotCheckAdapter<>(context, stationSpots);
        stationAdapter.setPaddingLeft(68);

        typeAdapter = new ServiceTypeAdapter<>(context, typeList, true);
        typeAdapter.setPaddingLeft(64);
        autoAdapter = new ServiceTypeAdapter<>(context, autoList, false);
        autoAdapter.setPaddingLeft(64);
    }

    @Override
    protected void initView() {
        cityButton = getViewById(R.id.btn_city);
        // With keywords the button reads "全部" and cityCode stays as passed, possibly null. Without
        // keywords the default city name is shown, and a missing cityCode becomes "021".
        if (!TextUtils.isEmpty(keyWords)) {
            cityButton.setText("全部");
        } else {
            cityButton.setText(defaultCity);
            if (TextUtils.isEmpty(cityCode)) {
                cityCode = "021";
            }
        }
        if (pageType == 1) {
            setMTitle(themeType.getTypeName() + "·活动");
        } else {
            setMTitle("活动");
        }

        initListView();
        // Task 256 is the initial load: filter candidates plus page 1.
        newTask(256);
    }

    private void initListView() {
        listView = getViewById(R.id.activity_ptr_list);
        emptyView = new EmptyView(context);
        emptyView.setEmptyView("", 0);
        listView.setEmptyView(emptyView);
        listView.setAdapter(serviceAdapter);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        initFilterViews();
        listView.setOnItemClickListener(new ActivityListItemClickListener(this));
    }

    private void initFilterViews() {
        placeArrow = getViewById(R.id.iv_arrow0);
        typeArrow = getViewById(R.id.iv_arrow1);
        autoArrow = getViewById(R.id.iv_arrow2);

        popupView = getViewById(R.id.activity_pop);
        popupView.setOnClickListener(this);
        placeRadioButton = getViewById(R.id.activity_place_rb);
        placeRadioButton.setOnClickListener(this);
        typeRadioButton = getViewById(R.id.activity_type_rb);
        typeRadioButton.setOnClickListener(this);
        autoRadioButton = getViewById(R.id.activity_auto_rb);
        autoRadioButton.setOnClickListener(this);
        initStationView();
        initTypeView();
        initAutoView();
    }

    private void initStationView() {
        stationListView = getViewById(R.id.activity_station_lv);
        stationListView.setAdapter(stationAdapter);
        stationListView.setOnItemClickListener(this);
    }

    private void initTypeView() {
        typeLayout = getViewById(R.id.activity_type_ll);
        getViewById(R.id.activity_type_sure_btn).setOnClickListener(this);
        typeListView = getViewById(R.id.activity_type_lv);
        typeListView.setAdapter(typeAdapter);
        typeListView.setOnItemClickListener(this);
    }

    private void initAutoView() {
        autoListView = getViewById(R.id.activity_auto_lv);
        autoListView.setAdapter(autoAdapter);
        autoListView.setOnItemClickListener(this);
    }

    @Override
    public void onLastItemVisible() {
        // Once the last page has arrived, scrolling to the end starts no further request.
        if (!lastPage)
            newTask(258);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> view) {
        newTask(257);
    }

    /**
     * Hiding the popup also unchecks all three tabs and hides their arrows so no tab looks active;
     * which panel shows when opening is left to toggleFilterPanel.
     */
    public void setPopupVisible(boolean flag) {
        if (flag) {
            popupView.setVisibility(View.VISIBLE);
        } else {
            popupView.setVisibility(View.GONE);
            placeRadioButton.setChecked(false);
            typeRadioButton.setChecked(false);
            autoRadioButton.setChecked(false);
            placeArrow.setVisibility(View.GONE);
            typeArrow.setVisibility(View.GONE);
            autoArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the popup and reuses onRefresh, which means task 257, so the edited queryParams are
     * sent again starting at page 1.
     */
    private void reloadData() {
        setPopupVisible(false);
        onRefresh(listView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_city:
                Intent intent;
                if (TextUtils.isEmpty(keyWords)) {
                    intent = new Intent(context, MChoiceCityActivity.class);
                } else {
                    intent = new Intent(context, MChoiceCityByQueryActivity.class);

                }
                intent.putExtra("IsTheme", true);
                startActivityForResult(intent, 16);
                break;
            case R.id.activity_place_rb:
            case R.id.activity_type_rb:
            case R.id.activity_auto_rb:
                toggleFilterPanel(view.getId());
                break;
            case R.id.activity_pop:
                setPopupVisible(false);
                break;
            case R.id.activity_type_sure_btn:
                // Types toggle on list taps but are applied only here. The selected values are
                // joined with commas, for example ["2","5"] becomes "2,5", and an empty selection
                // sends an empty serviceType.
                StringBuffer typeBuffer = new StringBuffer();
                List<String> types = typeAdapter.getSelectedValues();
                int size = types.size();
                for (int i = 0; i < size; i++) {
                    typeBuffer.append(types.get(i));
                    if (i < size - 1)
                        typeBuffer.append(",");
                }
                queryParams.put("serviceType", typeBuffer.toString());
                reloadData();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.activity_station_lv:
                AreaCitySpotBean spot = stationSpots.get(i);
                // Tapping the selected place again clears the selection and drops servicePlaceId.
                // Tapping another place selects it and replaces the id. Both cases reload.
                if (i == stationAdapter.getSelectedPosition()) {
                    stationAdapter.setSelectedPosition(-1);
                    queryParams.remove("servicePlaceId");
                } else {
                    stationAdapter.setSelectedPosition(i);
                    queryParams.remove("servicePlaceId");
                    queryParams.put("servicePlaceId", spot.getViewspotId());
                }
                reloadData();
                break;
            case R.id.activity_type_lv:
                typeAdapter.toggleSelection(i);
                break;
            case R.id.activity_auto_lv:
                // Sort is single-choice: the selected values are cleared before position i is
                // toggled, and the first remaining value is then sent as sortBy.
                autoAdapter.getSelectedValues().clear();
                autoAdapter.toggleSelection(i);
                queryParams.remove("sortBy");
                queryParams.put("sortBy", autoAdapter.getSelectedValues().get(0));
                reloadData();
                break;
        }
    }

    private void toggleFilterPanel(int viewId) {
        // A tap on the tab that is already open closes the popup. Any other tap opens it and shows
        // only the list and arrow that match viewId.
        if (popupView.getVisibility() == View.VISIBLE && selectedTab == viewId) {
            setPopupVisible(false);
        } else {
            setPopupVisible(true);
            stationListView.setVisibility(viewId == R.id.activity_place_rb ? View.VISIBLE : View.GONE);
            placeArrow.setVisibility(viewId == R.id.activity_place_rb ? View.VISIBLE : View.GONE);
            typeLayout.setVisibility(viewId == R.id.activity_type_rb ? View.VISIBLE : View.GONE);
            typeArrow.setVisibility(viewId == R.id.activity_type_rb ? View.VISIBLE : View.GONE);
            autoListView.setVisibility(viewId == R.id.activity_auto_rb ? View.VISIBLE : View.GONE);
            autoArrow.setVisibility(viewId == R.id.activity_auto_rb ? View.VISIBLE : View.GONE);
            selectedTab = viewId;
        }
    }

    /**
     * Rebuilds the place list from the viewspots of the entry in cities whose code equals
     * cityCode, and clears the place selection. If cities is empty, nothing changes. If no city
     * matches, the list ends up empty.
     */
    final void filterStationsByCity() {
        if (CollectionUtils.isEmpty(cities)) {
            return;
        }
        stationAdapter.setSelectedPosition(-1);
        AreaCitySpotBean cityBean = null;
        for (AreaCitySpotBean city : cities) {
            String code = city.getCityCode();
            if (!TextUtils.isEmpty(code) && code.equals(cityCode)) {
                cityBean = city;
                break;
            }
        }
        stationAdapter.clear();
        if (null != cityBean && !CollectionUtils.isEmpty(cityBean.getViewspots())) {
            stationAdapter.appendAll(cityBean.getViewspots());
        }
        stationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);
        showLoading();
    }

    @Override
    public Object onTaskLoading(final int taskId) {
        // The three list tasks rebuild serviceRequest from scratch: params are cleared,
        // queryParams are added, then page, city, keywords and theme. Only task 258 uses pageNo;
        // 256 and 257 always request page 1.
        if (taskId == 256 || taskId == 257 || taskId == 258) {
            currentRequest = serviceRequest;
            serviceRequest.clearParams();
            int currentPageNo = 1;
            if (taskId == 256) {
                // Task 256 alone refills the candidate lists and posts messages 21, 22 and 23 to
                // the handler.
                cities.clear();
                cities.addAll(ViewspotCache.getDestinationCities());

                handler.sendEmptyMessage(21);
                typeList.clear();
                typeList.addAll(ViewspotCache.getServiceTypes());
                handler.sendEmptyMessage(22);

                autoList.clear();
                autoList.add(new ServiceTypeBean("0", "秘途推荐"));
                autoList.add(new ServiceTypeBean("1", "评价由高到低"));
                autoList.add(new ServiceTypeBean("2", "价格由低到高"));
                autoList.add(new ServiceTypeBean("3", "价格由高到低"));
                handler.sendEmptyMessage(23);
                // The default sort goes into queryParams, so later refreshes keep "0" until the
                // sort panel changes it.
                queryParams.put("sortBy", "0");
                serviceRequest.addParams(queryParams);
            } else if (taskId == 257) {
                serviceRequest.addParams(queryParams);
            } else if (taskId == 258) {
                currentPageNo = pageNo;
                serviceRequest.addParams(queryParams);
            }
            serviceRequest.addParam("pageNo", String.valueOf(currentPageNo));
            serviceRequest.addParam("serviceAreaCode", cityCode);
            if (!TextUtils.isEmpty(keyWords)) {
                serviceRequest.addParam("keyWords", keyWords);
            }
            serviceRequest.addParam("themeType", themeType.getTypeId());
        }
        return request(currentRequest);
    }

    @Override
    public void onTaskFinish(int taskId, Object result) {
        super.onTaskFinish(taskId, result);
        ApiResult apiResult = new ApiResult(result);
        // On failure the refresh indicator is stopped and the server message is shown; the list,
        // pageNo and lastPage are left unchanged.
        if (!apiResult.isOk()) {
            listView.onRefreshComplete();
            ToastUtil.showLongToast(apiResult.getErrorMessage());
        } else {
            if (taskId == 256 || taskId == 257 || taskId == 258) {
                listView.onRefreshComplete();
                ServicePageBean servicePageBean = apiResult.getServicePage();
                if (servicePageBean != null) {
                    lastPage = servicePageBean.isLastPage();
                    // Tasks 256 and 257 replace the list and set pageNo to 2. Task 258 appends and
                    // moves pageNo to currentPage + 1 only when more pages remain; for example,
                    // currentPage 3 and not last gives a next request for page 4.
                    if (taskId == 256 || taskId == 257) {
                        pageNo = 2;
                        services.clear();
                    } else if (taskId == 258 && !lastPage) {
                        pageNo = servicePageBean.getCurrentPage() + 1;
                    }
                    if (!CollectionUtils.isEmpty(servicePageBean.getPublishServiceList())) {
                        services.addAll(servicePageBean.getPublishServiceList());
                    }
                    serviceAdapter.notifyDataSetChanged();
                    // Only fresh loads scroll back to the top, so appending a page does not move
                    // the user's position.
                    if (taskId != 258)
                        listView.getRefreshableView().setSelection(0);
                }
                // The "no results" text is set only once a response has arrived, so no such
                // message shows during the first load.
                emptyView.setEmptyView("抱歉,没有搜到相关信息", 0);
            }
        }
    }

    /**
     * A new city updates the button label, rebuilds the place list and drops servicePlaceId,
     * because a place id belongs to the old city. Then page 1 is reloaded.
     */
    public void onCitySelected(AreaCitySpotBean city) {
        cityCode = city.getCityCode();
        String cityName;
        if (TextUtils.isEmpty(cityCode)) {
            cityName = city.getCityName();
        } else {
            cityName = city.getCityName();
        }
        cityButton.setText(cityName);
        filterStationsByCity();
        queryParams.remove("servicePlaceId");
        onRefresh(listView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing changes when the picker returns no Intent.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 16:
                AreaCitySpotBean city = (AreaCitySpotBean) data.getSerializableExtra("AreaCitySpotBean");
                onCitySelected(city);
                break;
            default:
                break;
        }
    }
}
