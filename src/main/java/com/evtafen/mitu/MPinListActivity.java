/*
 * Lists group-trip ("2") or group-activity ("3") records, chosen by the TransactionType extra, in
 * a pull-to-refresh list with filter panels above it. initData builds the request and adapters,
 * and initView wires the views and starts the first load. Filter clicks write into the shared
 * queryParams map and start a filtered reload. Each load is numbered by its task type: 256 is
 * initial or refresh, 258 is next page and 259 is filtered reload. onTaskLoading builds the
 * request from queryParams and the page number, and onTaskFinish replaces or appends rows and
 * updates pageNo and lastPage.
 */
package com.evtafen.mitu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.AreaAdapter;
import com.evtafen.mitu.adapter.CitySpotCheckAdapter;
import com.evtafen.mitu.adapter.PlaceCheckboxAdapter;
import com.evtafen.mitu.adapter.ServiceTypeAdapter;
import com.evtafen.mitu.adapter.VisitListAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.AreaBean;
import com.evtafen.mitu.beans.AreaCitySpotBean;
import com.evtafen.mitu.beans.InviteBean;
import com.evtafen.mitu.beans.ServiceTypeBean;
import com.evtafen.mitu.beans.pagebean.InvitePageBean;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.util.ViewspotCache;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 拼单列表
 * 一起游 拼活动
 */
public class MPinListActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Shown while the list has no rows; its message is set only after the first successful
     * response.
     */
    private EmptyView emptyView;
    private PullToRefreshListView pullRefreshList;
    private VisitListAdapter<InviteBean> inviteAdapter;
    /**
     * Backing list of inviteAdapter, so it must only be changed together with a
     * notifyDataSetChanged call.
     */
    List<InviteBean> inviteList = new ArrayList<InviteBean>();
    /**
     * Page to request on the next 258 load; a successful 256, 257 or 259 load resets it to 2
     * because page 1 is then already shown.
     */
    private int pageNo = 1;
    /**
     * Copied from the last response, and stops onLastItemVisible from requesting further pages.
     */
    private boolean lastPage = false;
    /**
     * 当前显示的辅助筛选面板的id
     */
    private int currentPopId = -1;
    /**
     * Container of every filter panel; its visibility decides whether a filter tab click opens or
     * closes panels and whether Back is consumed.
     */
    private View popLayout;
    private RadioButton destinationRadio;
    private RadioButton orderRadio;
    /**
     * Tab indicators. Their tab depends on transactionType: for "2" first is place and second is
     * destination, for "3" first is destination and second is type, and third is always order.
     */
    private View arrowFirst;
    private View arrowSecond;
    private View arrowThird;

    // 第一个筛选: 出发城市
    private ListView placeList = null;
    PlaceCheckboxAdapter<AreaCitySpotBean> placeAdapter;
    private List<AreaCitySpotBean> places = new ArrayList<>();
    // 第一个筛选: 目的地
    private View destinationLayout = null;
    private ListView stationList = null;
    private ListView stationItemList = null;
    private AreaAdapter<AreaBean> stationAdapter;
    private CitySpotCheckAdapter<AreaCitySpotBean> stationItemAdapter;
    private List<AreaBean> areas = new ArrayList<>();
    private List<AreaCitySpotBean> stationItems = new ArrayList<>();



    // 第三个筛选: 排序
    private ListView orderList;
    ServiceTypeAdapter<ServiceTypeBean> orderAdapter;
    private List<ServiceTypeBean> orderTypes = new ArrayList<>();

    // 第二个筛选: 类型
    private View typeLayout;
    // 筛选：服务类型
    private ListView typeList;
    ServiceTypeAdapter<ServiceTypeBean> typeAdapter;
    private List<ServiceTypeBean> serviceTypes = new ArrayList<>();

    /**
     * Destination level-one and level-two positions of the last confirmed choice, used to restore
     * the highlight when the same level-one entry is shown again; -1 means none.
     */
    private int selectedStation = -1;
    private int selectedStationItem = -1;

    /**
     * Receives messages 0, 1 and 2 sent from onTaskLoading after the destination, sort and
     * service-type lists are filled.
     */
    private Handler handler = new PinListMessageHandler(this);

    /**判断拼单列表的分类 0:全部 1:拼伴 2:一起游 3:拼活动 */
    String transactionType;
    /**
     * Only looked up for type "2" and only type "3" sets typeRadio, so either may stay null;
     * setPopVisible checks both before use.
     */
    private RadioButton placeRadio;

    private RadioButton typeRadio;
    private String keyWord;
    Dialog guideDialog;
    /**
     * Filter values shared by all loads, so a chosen filter also applies to later refreshes and
     * next pages until it is removed.
     */
    final HashMap<String, String> queryParams = new HashMap<>();
    /**
     * Stays null for types "0" and "1" because initData only builds a request for "2" and "3";
     * onTaskLoading then returns null without sending anything.
     */
    ApiRequest request = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_pin_list);
    }

    /**
     * Must run before initView, which hands these adapters to the views. An empty or missing extra
     * is treated as "0".
     */
    protected void initData() {
        if(getIntent()!=null){
            keyWord = getIntent().getStringExtra("keyWords");
            transactionType = getIntent().getStringExtra("TransactionType");
        }

        if(TextUtils.isEmpty(transactionType)){
           transactionType = "0";
        }

        //根据 transactionType 设置界面相应的 UI 变化 和 筛选按钮
        if(transactionType.equalsIgnoreCase("1")){
            setMTitle("拼伴");
        }else if(transactionType.equalsIgnoreCase("2")){
            setMTitle("一起游");
            request = new ApiRequest(ApiUrls.pinTravelListUrl, HttpMethod.POST);
        }else if(transactionType.equalsIgnoreCase("3")){
            setMTitle("拼活动");
            request = new ApiRequest(ApiUrls.pinCheapListUrl, HttpMethod.POST);
        }else{
            setMTitle("全部");
        }

        if(transactionType.equalsIgnoreCase("2")|| transactionType.equalsIgnoreCase("3")){
            // The right-hand button opens the publishing guide, which exists only for the two
            // types that have a request URL.
            setRightText("发拼");
        }

        inviteAdapter = new VisitListAdapter<>(context, inviteList);
        placeAdapter = new PlaceCheckboxAdapter<AreaCitySpotBean>(context, places);
        stationAdapter = new AreaAdapter<>(context, areas);
        stationItemAdapter = new CitySpotCheckAdapter<AreaCitySpotBean>(context, stationItems);
        orderAdapter = new ServiceTypeAdapter<ServiceTypeBean>(context, orderTypes, false);
        typeAdapter = new ServiceTypeAdapter<ServiceTypeBean>(context, serviceTypes, true);
    }

    public void onRightClick(View v) {
        super.onRightClick(v);
        //发布拼单界面的规则弹窗
       showGuideDialog();
    }



    /**
     * Sets up the list and its listeners, then starts task 256 to fill the filter data and load
     * page 1.
     */
    protected void initView() {
        emptyView = new EmptyView(context);
        emptyView.setEmptyView("", 0); // 预留加载提示
        pullRefreshList = getViewById(R.id.ptr_cicerone);
        setPullRefreshView(pullRefreshList);
        pullRefreshList.setEmptyView(emptyView);
        pullRefreshList.setAdapter(inviteAdapter);
        pullRefreshList.setOnRefreshListener(this);
        pullRefreshList.setOnLastItemVisibleListener(this);
        pullRefreshList.setOnItemClickListener(this);

        initFilterViews(); // 筛选面板
        newTask(256);

        pullRefreshList.setOnItemClickListener(new PinListItemClickListener(MPinListActivity.this));
    }


    /** 初始化筛选面板 */
    private void initFilterViews() {
        // Arrows and the destination and order tabs exist for every type; the place and type tabs
        // are shown only for the type that uses them.
        arrowFirst = getViewById(R.id.iv_arrow0);
        arrowSecond = getViewById(R.id.iv_arrow1);
        arrowThird = getViewById(R.id.iv_arrow2);

        popLayout = getViewById(R.id.rl_pop);
        // 第一个筛选: 目的地
        destinationRadio = getViewById(R.id.rb_destination);
        destinationRadio.setOnClickListener(this);
        // 第三个筛选: 排序
        orderRadio = getViewById(R.id.rb_order);
        orderRadio.setOnClickListener(this);

        if(transactionType.equals("2")){
            // 第一个筛选：出发城市
            placeRadio = getViewById(R.id.rb_place);
            placeRadio.setVisibility(View.VISIBLE);
            placeRadio.setOnClickListener(this);
            initPlaceList();
        }else if(transactionType.equals("3")){
            // 第二个筛选：类型
            typeRadio = getViewById(R.id.rb_type);
            typeRadio.setOnClickListener(this);
            typeRadio.setVisibility(View.VISIBLE);
            initTypeViews();
        }

        initDestinationViews();
        initOrderList();
    }

    /** 初始化出发城市列表 */
    private void initPlaceList() {
        placeList = getViewById(R.id.lv_place);
        placeList.setAdapter(placeAdapter);
        placeList.setOnItemClickListener(this);
    }


    /* 初始化一、二级目的地的面板视图 */
    private void initDestinationViews() {
        destinationLayout = getViewById(R.id.ll_destination);
        stationList = getViewById(R.id.lv_station);
        stationList.setAdapter(stationAdapter);
        stationList.setOnItemClickListener(this);
        stationItemList = getViewById(R.id.lv_station_item);
        stationItemList.setAdapter(stationItemAdapter);
        stationItemList.setOnItemClickListener(this);
    }


    /**
     * 初始化排序列表
     */
    private void initOrderList() {
        orderList = getViewById(R.id.lv_order);
        orderList.setAdapter(orderAdapter);
        orderList.setOnItemClickListener(this);
    }


    /**
     * 初始化服务类型列表
     */
    private void initTypeViews() {
        typeLayout = getViewById(R.id.ll_type);
        getViewById(R.id.btn_type_sure).setOnClickListener(this);
        typeList = getViewById(R.id.lv_type);
        typeList.setAdapter(typeAdapter);
        typeList.setOnItemClickListener(this);
    }


    /**
     * 执行一级标签的选择
     */
    final void selectStation(final int position, final boolean scroll) {
        // Refills stationItems with the spots of the chosen area through ViewspotCache. The
        // level-two highlight comes back only when this level-one position matches the one
        // confirmed earlier, and otherwise it is cleared. For example, if item 3 of area 1 was
        // confirmed, returning to area 1 highlights 3 again.
        stationAdapter.setSelectedPosition(position);
        if (scroll) {
            stationList.setSelection(position);
        }
        ViewspotCache.collectSpots(
                stationAdapter.getItem(position), true, true, stationItems);

        if (selectedStation == position) { // 上一次是选中该节点
            stationItemAdapter.setSelectedPosition(selectedStationItem);
        } else { // 选中下一子级
            stationItemAdapter.setSelectedPosition(-1);
        }
    }

    @SuppressWarnings("unchecked")
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_place:
                // Clicking the highlighted city again deselects it and drops startWhere, so the
                // next load is unfiltered by departure city.
                AreaCitySpotBean bean = places.get(position);
                if (position == placeAdapter.getSelectedPosition()) {
                    placeAdapter.setSelectedPosition(-1);
                    queryParams.remove("startWhere");
                } else {
                    placeAdapter.setSelectedPosition(position);
                    queryParams.remove("startWhere");
                    queryParams.put("startWhere", bean.getCityId());
                }
                reloadWithFilter();
                break;
            case R.id.lv_station:
                // Choosing a level-one area only refreshes the level-two list; no request is sent
                // until a level-two spot is picked.
                stationAdapter.setSelectedPosition(position);
                selectStation(position, false);
                break;
            case R.id.lv_station_item:
                AreaCitySpotBean targetCity = stationItems.get(position);
                // goWhere and goWhereType are always removed or set as a pair. selectedStation is
                // recorded from the adapter at confirm time so selectStation can restore it.
                if (position == stationItemAdapter.getSelectedPosition()) {// 选中存在的数据 直接清空传递参数 并置位
                    stationItemAdapter.setSelectedPosition(-1);
                    selectedStation = -1;
                    selectedStationItem = -1;
                    queryParams.remove("goWhere");
                    queryParams.remove("goWhereType");
                } else {
                    stationItemAdapter.setSelectedPosition(position);
                    selectedStationItem = position;
                    selectedStation = stationAdapter.getSelectedPosition();
                    queryParams.remove("goWhere");
                    queryParams.remove("goWhereType");
                    queryParams.put("goWhereType", targetCity.getViewspotType() + "");
                    queryParams.put("goWhere", targetCity.getRealityId());
                }
                reloadWithFilter();
                break;
            case R.id.lv_order:
                // Clearing before the toggle keeps at most one sort choice, so get(0) reads the
                // value just selected.
                orderAdapter.getSelectedValues().clear();
                orderAdapter.toggleSelection(position);
                queryParams.remove("sortBy");
                queryParams.put("sortBy", orderAdapter.getSelectedValues().get(0));
                reloadWithFilter();
                break;
            case R.id.lv_type:
                // Type choices accumulate here and are applied only by the confirm button.
                typeAdapter.toggleSelection(position);
                break;
        }
    }


    /** 拼单发布规则弹窗 */
    private void showGuideDialog() {
        // Uses the service guide layout for "3" and the theme guide for "2", at full screen. A tap
        // on the layout itself or on its button is handled by separate listeners.
        if(transactionType.equalsIgnoreCase("2")|| transactionType.equalsIgnoreCase("3")){
            //拼活动弹窗
            int layoutId = transactionType.equalsIgnoreCase("3")?R.layout.layout_guide_pin_service:R.layout.layout_guide_pin_theme;
            View guideView =  LayoutInflater.from(this).inflate(layoutId, null);
            guideDialog = new Dialog(context, R.style.StyleDialog);
            guideDialog.setContentView(guideView);
            guideDialog.setCanceledOnTouchOutside(true);
            guideDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            guideDialog.show();
            guideView.findViewById(R.id.btn_guide).setOnClickListener(new PinListBackClickListener(MPinListActivity.this));
            guideView.setOnClickListener(new PinListDismissClickListener(MPinListActivity.this));

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so a dialog still showing does not outlive the activity window.
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
    }

    /**
     * 设置筛选面板显示/隐藏
     * @param visible true显示面板; false隐藏面板
     */
    private void setPopVisible(boolean visible) {
        // Hiding also unchecks every tab and hides all arrows, so the next tab click always starts
        // from a clean state.
        if (visible) {
            popLayout.setVisibility(View.VISIBLE);
        } else {
            popLayout.setVisibility(View.GONE);
            destinationRadio.setChecked(false);
            orderRadio.setChecked(false);
            if(placeRadio!=null){
                placeRadio.setChecked(false);
            }
            if(typeRadio!=null){
                typeRadio.setChecked(false);
            }

            arrowFirst.setVisibility(View.GONE);
            arrowSecond.setVisibility(View.GONE);
            arrowThird.setVisibility(View.GONE);
        }
    }


    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rb_place:
            case R.id.rb_destination:
            case R.id.rb_type:
            case R.id.rb_order:
                toggleFilterPop(v.getId());
                break;
            case R.id.rl_pop:
                setPopVisible(false);
                break;
            case R.id.btn_type_sure:
                // 确定 筛选按钮 的事件
                StringBuffer selectedTypeValues = new StringBuffer();
                List<String> selection = typeAdapter.getSelectedValues();
                final int count = selection.size();
                for (int index = 0; index < count; index++) {
                    selectedTypeValues.append(selection.get(index));
                    if(index< count -1){
                        selectedTypeValues.append(",");
                    }
                }
                queryParams.put("serviceType", selectedTypeValues.toString());
                reloadWithFilter();
                break;
            case R.id.btn_other_sure:
                // 确定 筛选按钮 的事件
                queryParams.put("originatorType", 2+"");
                reloadWithFilter();
                break;
        }
    }


    /**
     * Closes the panel first, then starts task 259, which requests page 1 with the current
     * queryParams.
     */
    private void reloadWithFilter() {
        setPopVisible(false); // 隐藏筛选面板
        newTask(259); // 加载过滤后的值
    }

    public void onLastItemVisible() {
        // Skipped once the last response reported its last page.
        if (!lastPage) {
            newTask(258);
        }
    }


    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        newTask(256); // 刷新
    }


    /** 切换显示的面板视图 */
    private void toggleFilterPop(final int tabId) {
        // A second click on the open tab closes the panel. Any other click shows only the panel
        // and arrow for that tab and remembers it in currentPopId.
        if (popLayout.getVisibility() == View.VISIBLE
                && currentPopId == tabId) {
            setPopVisible(false); // 再次点击同一Tab, 关闭筛选面板
        } else {
            setPopVisible(true); // 打开筛选面板
            destinationLayout.setVisibility(
                    tabId == R.id.rb_destination ? View.VISIBLE : View.GONE);

            // placeList exists only for "2" and typeLayout only for "3", so each is touched only
            // under its own type.
            if(transactionType.equals("2")){
                placeList.setVisibility(tabId == R.id.rb_place ? View.VISIBLE : View.GONE);
                arrowFirst.setVisibility(tabId == R.id.rb_place ? View.VISIBLE : View.GONE);
                arrowSecond.setVisibility(tabId == R.id.rb_destination ? View.VISIBLE : View.GONE);
            }else if(transactionType.equals("3")){
                arrowFirst.setVisibility(tabId == R.id.rb_destination ? View.VISIBLE : View.GONE);
                typeLayout.setVisibility(tabId == R.id.rb_type ? View.VISIBLE : View.GONE);
                arrowSecond.setVisibility(tabId == R.id.rb_type ? View.VISIBLE : View.GONE);
            }

            orderList.setVisibility(tabId == R.id.rb_order ? View.VISIBLE : View.GONE);
            arrowThird.setVisibility( tabId == R.id.rb_order ? View.VISIBLE : View.GONE);
            currentPopId = tabId;
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the panel is visible, Back only closes it and returns false without passing
            // the key on; otherwise normal Back handling applies.
            if (popLayout.isShown()) {
                setPopVisible(false);
                return false; // 当显示面板时, 只隐藏面板
            }
        }
        return super.onKeyUp(keyCode, event);
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void onTaskStart(int type) {
        super.onTaskStart(type);
        showLoading();
    }

    public Object onTaskLoading(int type) {
        // Without a request (types "0" and "1") nothing is loaded. Otherwise old parameters are
        // cleared so each load is built only from the current state.
        if(request == null){
            return null;
        }else{
            request.clearParams();
        }

        switch (type) {
            case 256: // 初始化数据
                // 初始化出发城市
                places.clear();
                places.addAll(ViewspotCache.getStartingCities());
                // 加载目的地
                areas.clear();
                areas.addAll(ViewspotCache.getAreas());
                handler.sendEmptyMessage(0); // 通知一级目的地

                // 初始化排序方式
                orderTypes.clear();
                orderTypes.add(new ServiceTypeBean("0", "最新发布"));
                orderTypes.add(new ServiceTypeBean("1", "报名人数最多"));
                orderTypes.add(new ServiceTypeBean("2", "出行日期最近"));
                orderTypes.add(new ServiceTypeBean("3", "费用由高到低"));
                orderTypes.add(new ServiceTypeBean("4", "费用由低到高"));
                handler.sendEmptyMessage(1);// 通知排序方式

                // 初始化服务类型
                if(transactionType.equals("3")){
                    serviceTypes.clear();
                    serviceTypes.addAll(ViewspotCache.getServiceTypes());
                    handler.sendEmptyMessage(2);// 通知服务类型
                }

                // keyWords is also added below on every load; here it enters queryParams so it
                // lasts with the filters.
                if(!TextUtils.isEmpty(keyWord)){
                    queryParams.put("keyWords",keyWord);
                }
                request.addParams(queryParams);
                break;
            case 259: // 重新加载数据，过滤
            case 258: // 加载下一页
            case 257:
                request.addParams(queryParams);
                break;
        }

        // 如果不是加载下一页的请求, 需要重置为初始页面
        request.addParam("pageNo",(type == 258 ? pageNo : 1) + "");
        request.addParam("transactionType",transactionType);
        if(!TextUtils.isEmpty(keyWord)){
            request.addParam("keyWords",keyWord);
        }

        // The result is handed to onTaskFinish with the same type.
        return request(request);
    }

    public void onTaskFinish(int type, Object obj) {
        super.onTaskFinish(type, obj);
        // Ends the pull indicator before the result check, so it also stops when the request
        // fails. On failure the error is shown and the list is left unchanged.
        pullRefreshList.onRefreshComplete();
        ApiResult response = new ApiResult(obj);
        if (!response.isOk()) {
            ToastUtil.showLongToast(response.getErrorMessage());
            return;
        }
        InvitePageBean inviePage = response.getInvitePage();


        if (inviePage != null) {
            lastPage = inviePage.isLastPage();

            // Types 256, 257 and 259 replace the rows and set pageNo to 2. Type 258 appends and
            // sets pageNo from the server, for example currentPage 3 gives 4, unless this was the
            // last page.
            switch (type) {
                case 257:
                case 259: // 重新加载新的数据
                case 256:
                    pageNo = 2; // 刷新成功后, 将页码制为 2
                    inviteList.clear();
                    break;
                case 258: // 加载下一页
                    if (!lastPage) {// 最后一页不获取页码
                        pageNo = inviePage.getCurrentPage() + 1;
                    }
                    break;
            }

            //这里判断后台返回的list是否为空 避免空指针
            if(!CollectionUtils.isEmpty(inviePage.getPinRecordList())){
                inviteList.addAll(inviePage.getPinRecordList());
            }
            inviteAdapter.notifyDataSetChanged();

            // After a replacing load the list jumps to the first row; appended pages keep the
            // scroll position.
            if(type != 258) {
                // 将Listview 移动到 第一条记录
                pullRefreshList.getRefreshableView().setSelection(0);
            }
        }
        // Set after every successful response, so the empty message appears only once a search has
        // really returned no rows.
        emptyView.setEmptyView("抱歉,没有搜到相关信息", 0 );
    }

}
