/*
 * Shows a paged list of travel routes for one theme, a search keyword, or a hot area, city or spot
 * passed in by the launching intent, with filter tabs for place, sort order and a separate
 * screening screen. initData decides the mode and builds the adapters, and initView wires the
 * views and starts the first load (task 256). Pull-to-refresh and filter changes reload page one
 * (257), and scrolling to the end loads the next page (258). Every filter writes into the shared
 * params map, and onTaskLoading copies it into the one reused request, so a filter change takes
 * effect on the next load; onTaskFinish replaces or appends rows and tracks paging state.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.AreaAdapter;
import com.evtafen.mitu.adapter.CitySpotCheckAdapter;
import com.evtafen.mitu.adapter.ServiceTypeAdapter;
import com.evtafen.mitu.adapter.TravelRouteAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.AreaBean;
import com.evtafen.mitu.beans.AreaCitySpotBean;
import com.evtafen.mitu.beans.FilterTravelDaysBean;
import com.evtafen.mitu.beans.ServiceTypeBean;
import com.evtafen.mitu.beans.ThemeTypeBean;
import com.evtafen.mitu.beans.TravelBean;
import com.evtafen.mitu.beans.pagebean.ThemePageBean;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.util.ViewspotCache;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 旅游路线列表（按主题）。
 */
public class MThemeListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /*
	 * 界面元素相关
	 */

	private int type=-1;
	/**
	 * -1 means the theme mode's required "Type" extra was absent; initData then finishes the
	 * activity.
	 */
	private ThemeTypeBean themeType=null;
	private EmptyView emptyView;

	/**
	 * “主题路线”选项列表相关
	 */
	private PullToRefreshListView themeListView;
	final List<TravelBean> travelList=new ArrayList<>();
	private TravelRouteAdapter<TravelBean> themeAdapter;
	/**
	 * Page to request on the next end-of-list load; reset to 2 after every first-page result.
	 */
	private int nextPageNo=1;
	/**
	 * Set from each result; while true, onLastItemVisible starts no more loads.
	 */
	private boolean lastPage =false;

    /*
     * 筛选选项相关
     */
	/**
	 * 筛选选择部分
	 */
	private String defaultCity="上海";
	private Button cityButton;
	/**
	 * Id of the place or order tab last opened in the popup, so tapping that tab again closes the
	 * popup.
	 */
	private int selectedTab=-1;
	/**
	 * Rebuilt from each result's travel-day options and handed to the screening screen.
	 */
	private FilterTravelDaysBean travelDaysFilter=null;
	private View popView;
	private RadioButton placeRadio,orderRadio,screeningRadio;
	private View arrowPlace,arrowOrder,arrowScreening;
	private View placeLayout=null;
    /**
     * 地区和目的城市
     */
    private ListView stationListView=null;
	ListView spotListView=null;
	List<AreaBean> areaList=new ArrayList<>();
	List<AreaCitySpotBean> spotList=new ArrayList<>();
	AreaAdapter<AreaBean> areaAdapter;
	CitySpotCheckAdapter<AreaCitySpotBean> spotAdapter;

    /**
     * 排序
     */
    private View orderLayout;
    private ListView orderListView;
	private List<ServiceTypeBean> orderTypeList=new ArrayList<>();
	ServiceTypeAdapter<ServiceTypeBean> orderAdapter;

	/**
	 * 热门点,热门城市,热门目的地
	 */
	private String hotId,hotName;
	/**
	 * -1 means not launched for a hot place; 1, 2 and 3 select the branches in prepareHotSpots.
	 */
	int viewspotType=-1;
	/**
	 * Area and spot positions of the committed place choice, both -1 when there is none;
	 * selectArea uses them to restore the highlight.
	 */
	private int selectedAreaPos=-1,selectedSpotPos=-1;
	AreaBean selectedArea;
	AreaCitySpotBean selectedSpot;


	/*
	 * 参数及请求相关
	 */

    private String keyWords;
	private String cityCode;
	/**
	 * Filter values kept across loads; they are copied into the request each time because
	 * onTaskLoading clears the request first.
	 */
	HashMap<String,String> params = new HashMap<>();
	ApiRequest httpRequest =new ApiRequest(ApiUrls.themeTravelListUrl,HttpMethod.POST);
	
	private Handler handler=new ThemeListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_theme_list);
        adjustTopBar(getViewById(R.id.rl_top));
		initData();
		// initData may call finish when the theme extras are missing, and initView would then
		// dereference the null themeType.
		if (!isFinishing()) initView();
	}
	
	@Override
	protected void initData() {
		//得到传递的参数
        keyWords=getIntent().getStringExtra("keyWords");
		cityCode = getIntent().getStringExtra("cityCode");

		viewspotType=getIntent().getIntExtra("viewspotType",-1);
		if(viewspotType!=-1){
			hotId=getIntent().getStringExtra("hotId");
			hotName=getIntent().getStringExtra("hotName");
			if(TextUtils.isEmpty(hotName))
				hotName="全部";
		}

		// Theme mode has no keyword and no hot place, so both theme extras are required and the
		// start city defaults to "021"; the other modes use a generic theme with id "0" and no
		// start city.
		if ((TextUtils.isEmpty(keyWords) && viewspotType==-1)) {
			themeType = (ThemeTypeBean) getIntent().getSerializableExtra("ThemeType");
			type = getIntent().getIntExtra("Type", -1);
			if (themeType == null || type == -1) {
				finish();
				return;
			}

			if (TextUtils.isEmpty(cityCode))
				cityCode = "021";
		} else {
			themeType = new ThemeTypeBean("0", "线路");
			cityCode = "";
		}

		themeAdapter=new TravelRouteAdapter<>(context,travelList);
        spotAdapter=new CitySpotCheckAdapter<>(context,spotList);
        areaAdapter=new AreaAdapter<>(context,areaList);
	    orderAdapter=new ServiceTypeAdapter<>(context,orderTypeList,false);
	}
	
	@Override
	protected void initView() {
		TextView tv = getViewById(R.id.tv_title_text);
		tv.setText(themeType.getTypeName());
		cityButton=getViewById(R.id.btn_city);
		if(TextUtils.isEmpty(keyWords) && viewspotType==-1)
			cityButton.setText(defaultCity+"出发");
		else
			cityButton.setText("全部地区");
		themeListView=getViewById(R.id.ptr_theme_list);
		setPullRefreshView(themeListView);
		emptyView=new EmptyView(context);
		emptyView.setEmptyView("",0);
		themeListView.setEmptyView(emptyView);

		//准备列表
		themeListView.setAdapter(themeAdapter);
		themeListView.setOnRefreshListener(MThemeListActivity.this);
		themeListView.setOnLastItemVisibleListener(MThemeListActivity.this);
		//准备筛选选择
		initFilterBar();
		//加载缓存数据
		newTask(256);
		themeListView.setOnItemClickListener(new ThemeListItemClickListener(this));
	}

	private void initFilterBar(){

		arrowPlace=getViewById(R.id.iv_arrow0);
		arrowOrder=getViewById(R.id.iv_arrow1);
		arrowScreening=getViewById(R.id.iv_arrow2);

		popView=getViewById(R.id.rl_pop);
		popView.setOnClickListener(this);

		//地点控件
		placeRadio=getViewById(R.id.rb_place);
		placeRadio.setOnClickListener(this);
		if(viewspotType!=-1)
			placeRadio.setText(hotName);
		orderRadio=getViewById(R.id.rb_order);
		orderRadio.setOnClickListener(this);
		screeningRadio=getViewById(R.id.rb_screening);
		screeningRadio.setOnClickListener(this);
		
		initPlaceViews();
		initOrderViews();
	}

	private void initPlaceViews(){
		placeLayout=getViewById(R.id.ll_place);

        stationListView=getViewById(R.id.lv_station);
	    stationListView.setAdapter(areaAdapter);
        stationListView.setOnItemClickListener(MThemeListActivity.this);
		// In hot mode the area column is hidden and only spots are shown.
		stationListView.setVisibility(viewspotType==-1?View.VISIBLE:View.GONE);

		spotListView=getViewById(R.id.lv_station_item);
		spotListView.setAdapter(spotAdapter);
		spotListView.setOnItemClickListener(MThemeListActivity.this);
	}

	private void initOrderViews(){
		orderLayout=getViewById(R.id.layout_order);
		orderListView=getViewById(R.id.lv_order);
		orderListView.setAdapter(orderAdapter);
		orderListView.setOnItemClickListener(MThemeListActivity.this);
	}
	
	@Override
	public void onLastItemVisible() {
		// Stops requests past the last page reported by the server.
		if(!lastPage){
			newTask(258);
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		newTask(257);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.btn_city:
    		Intent intent;
            // Keyword searches use the query-based city picker; either picker's result comes back
            // under request code 16.
            if(TextUtils.isEmpty(keyWords) )
            	intent=new Intent(context,MChoiceCityActivity.class);
            else
                intent=new Intent(context,MChoiceCityByQueryActivity.class);
            intent.putExtra("IsTheme",true);
            startActivityForResult(intent,16);
			break;
		case R.id.rb_place:
		case R.id.rb_order:
		case R.id.rb_screening:
			showFilterTab(v.getId());
			break;
		case R.id.rl_pop:
			setPopupVisible(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Fills spotList with the spots of the area at position and highlights that area. The spot
	 * highlight is restored only when this area holds the committed spot: with spot 3 chosen in
	 * area 1, switching to area 2 shows no highlight, and returning to area 1 highlights 3 again.
	 */
	public void selectArea(int position,boolean moveSelection){
        areaAdapter.setSelectedPosition(position);
	    if(moveSelection)
		    stationListView.setSelection(position);
	    ViewspotCache.collectSpots(areaAdapter.getItem(position),true,true,spotList);
		if(selectedAreaPos==position)
			spotAdapter.setSelectedPosition(selectedSpotPos);
		else
			spotAdapter.setSelectedPosition(-1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		switch (parent.getId()){
            case R.id.lv_station:
            selectArea(position,false);
			break;
	        case R.id.lv_station_item:
			AreaCitySpotBean item=null;

		    // Tapping the highlighted spot clears the place filter; in hot mode it falls back to
		    // the first entry, the "全部" placeholder built by prepareHotSpots, so a place filter is
		    // still sent.
		    if(position==spotAdapter.getSelectedPosition()){
				spotAdapter.setSelectedPosition(-1);

				selectedAreaPos=-1;
				selectedSpotPos=-1;

			    params.remove("goWhere");
				params.remove("goWhereType");

			    if(viewspotType!=-1){
					item=spotList.get(0);
				    placeRadio.setText(hotName);
			    }
		    }else{
			    item=spotList.get(position);
			    spotAdapter.setSelectedPosition(position);

				selectedSpotPos=position;
				// Records the area currently shown so selectArea can tell which area the chosen
				// spot belongs to.
				selectedAreaPos=areaAdapter.getSelectedPosition();

			    params.remove("goWhere");
                params.remove("goWhereType");

		        if(viewspotType!=-1)
                    placeRadio.setText(TextUtils.isEmpty(item.getViewspotName())?"全部":item.getViewspotName());
		    }
			//刷新主题
			if(item!=null){
				params.put("goWhere",item.getRealityId());
				params.put("goWhereType",item.getViewspotType()+"");
			}
			reloadTheme();
			break;

		case R.id.lv_order:
			// Clearing first makes the sort single-choice, so index 0 then holds the value of the
			// option just tapped.
			orderAdapter.getSelectedValues().clear();
			orderAdapter.toggleSelection(position);
			//刷新主题
			params.remove("sortBy");
			params.put("sortBy",orderAdapter.getSelectedValues().get(0));
			reloadTheme();
			break;
		default:
			break;
		}
	}

	private void reloadTheme(){
		setPopupVisible(false);
		newTask(257);
	}

	private void setPopupVisible(boolean visible){
		if(visible)
			popView.setVisibility(View.VISIBLE);
		else{
			popView.setVisibility(View.GONE);
			placeRadio.setChecked(false);
			orderRadio.setChecked(false);
			screeningRadio.setChecked(false);
			
			arrowPlace.setVisibility(View.GONE);
			arrowOrder.setVisibility(View.GONE);
			arrowScreening.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Back closes an open filter popup instead of reaching super.
			if(popView.isShown()){
				setPopupVisible(false);
				return false;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data==null)
			return;
		// 16 is the city picker and 1 the screening screen; the screening price and day values
		// join params and reload page one.
		if(requestCode==16){
			setStartCity((AreaCitySpotBean)data.getSerializableExtra("AreaCitySpotBean"));
		}else if(requestCode==1){
			params.put("lowPrice",data.getStringExtra("LowPrice"));
			params.put("highPrice",data.getStringExtra("HighPrice"));
			params.put("travelDays",data.getStringExtra("TravelDays"));
			reloadTheme();
		}
	}
	
	public void setStartCity(AreaCitySpotBean info){
		cityCode = info.getCityCode();
		// An empty city code shows the city name alone, otherwise the name plus "出发".
		String vName=TextUtils.isEmpty(cityCode)?(info.getCityName()):info.getCityName().concat("出发");
		cityButton.setText(vName);
		newTask(257);
	}

	
	private void showFilterTab(int id){
			// Tapping the tab whose panel is already open closes the popup.
			if(popView.getVisibility()==View.VISIBLE && selectedTab==id)
				setPopupVisible(false);
			else{
				placeLayout.setVisibility(id==R.id.rb_place?View.VISIBLE:View.GONE);
				arrowPlace.setVisibility(id==R.id.rb_place?View.VISIBLE:View.GONE);

                orderLayout.setVisibility(id==R.id.rb_order?View.VISIBLE:View.GONE);
                arrowOrder.setVisibility(id==R.id.rb_order?View.VISIBLE:View.GONE);

				// Screening uses its own screen rather than a panel, so the popup is closed and
				// selectedTab is left unchanged.
				if(id==R.id.rb_screening){
					setPopupVisible(false);
					Intent intent=new Intent(context,MThemeFilterActivity.class);
					intent.putExtra("DaysBean",travelDaysFilter);
					startActivityForResult(intent,1);
				}else{
					selectedTab=id;
					setPopupVisible(true);
				}
			}
	}

	@Override
	public void onTaskStart(int id) {
		super.onTaskStart(id);
		showLoading();
	}
	
	// 刷新获取数据
	@Override
	public Object onTaskLoading(int id) {
		// The request is shared across loads, so its parameters are cleared and rebuilt from
		// params, the start city, the page number and the theme id on every call.
		httpRequest.clearParams();
		int pageNo=1;
		// The first load fills the area list from the cache and the five fixed sort options, and
		// puts the keyword or hot place into params so later reloads keep them.
		if(id==256){
			areaList.clear();
            areaList.addAll(ViewspotCache.getAreas());

			//排序
			orderTypeList.clear();
			orderTypeList.add(new ServiceTypeBean("1", "秘途推荐"));
			orderTypeList.add(new ServiceTypeBean("2", "评分由高到低"));
			orderTypeList.add(new ServiceTypeBean("3", "销量由高到低"));
			orderTypeList.add(new ServiceTypeBean("4", "价格由高到低"));
			orderTypeList.add(new ServiceTypeBean("5", "价格由低到高"));

			handler.sendEmptyMessage(1);

			if(!TextUtils.isEmpty(keyWords)) {
				// Keyword searches ignore the start city.
				cityCode = "";
				params.put("keyWords",keyWords);
			}else if(viewspotType!=-1){
				prepareHotSpots();
				params.put("goWhere",hotId);
				params.put("goWhereType",viewspotType+"");
			}

			handler.sendEmptyMessage(0);
			httpRequest.addParams(params);
			httpRequest.addParam("startWhere", cityCode);
		}else if(id == 257 || id== 258){
			httpRequest.addParams(params);
			httpRequest.addParam("startWhere", cityCode);

			if(!TextUtils.isEmpty(keyWords))
				httpRequest.addParam("keyWords",keyWords);

			// Only 258 uses the stored page; 256 and 257 always ask for page 1.
			if(id== 258)
				pageNo=nextPageNo;
		}

		httpRequest.addParam("pageNo",pageNo+"");
		httpRequest.addParam("themeType",themeType.getTypeId());

		return request(httpRequest);
	}

	/**
	 * Prepares the place panel for hot mode. Type 1 finds the area whose id equals hotId. Types 2
	 * and 3 rebuild spotList with a leading "全部" entry of type 2. Type 2 then appends the spots of
	 * the city whose id equals hotId. Type 3 searches every city for the spot whose id equals
	 * hotId, keeps it as selectedSpot and appends all spots of its city. If the cache has no
	 * cities, spotList stays empty.
	 */
	public void prepareHotSpots(){
		if(viewspotType==1){
			if(CollectionUtils.isEmpty(areaList))
				return;
			for(AreaBean area:areaList) {
				if(area.getViewspotAreaId().equalsIgnoreCase(hotId)){
					selectedArea=area;
					break;
				}
			}
		}else if(viewspotType==2 || viewspotType==3){
			spotList.clear();
			List<AreaCitySpotBean> allCities = ViewspotCache.getDestinationCities();
			if(CollectionUtils.isEmpty(allCities))
				return;

			AreaCitySpotBean item=new AreaCitySpotBean();
			item.setCityName("全部");
			item.setViewspotType(2);
			spotList.add(item);

			//二级目的地
		     if(viewspotType==2) {
				 item.setCityId(hotId);
				 for(AreaCitySpotBean city:allCities){
					 if(city.getCityId().equalsIgnoreCase(hotId) && !CollectionUtils.isEmpty(city.getViewspots())){
						 spotList.addAll(city.getViewspots());
						 break;
					 }
				 }
		     }
			//三级目的地
			else if(viewspotType==3) {
				// The label lets the inner loop stop both loops once the spot is found.
				LOOP:
				for (AreaCitySpotBean city : allCities) {
					if(CollectionUtils.isEmpty(city.getViewspots()))
						continue ;

					for (AreaCitySpotBean viewspot : city.getViewspots()){
						if(viewspot.getViewspotId().equalsIgnoreCase(hotId)){
							item.setCityId(city.getCityId());
							selectedSpot = viewspot;
							spotList.addAll(city.getViewspots());
							break LOOP;
						}
					}
				}

			}
		}
	}

	/**
	 * 更新主题列表
	 */
	@Override
	public void onTaskFinish(int id, Object o) {
		super.onTaskFinish(id, o);
		themeListView.onRefreshComplete();
		ApiResult apiResult=new ApiResult(o);
		// On failure the current rows and paging state are kept and only a toast is shown.
		if(!apiResult.isOk()){
			ToastUtil.showLongToast(apiResult.getErrorMessage());
			return;
		}
		ThemePageBean page=apiResult.getThemePage();
		if(page!=null) {
			lastPage = page.isLastPage();
			// Results for 256 and 257 replace the list and set the next page to 2. A 258 result
			// appends and, unless it is the last page, advances to the current page plus one, so
			// page 3 gives 4.
			if(id==256 || id == 257){
				nextPageNo=2;
				travelList.clear();
			}else if(id == 258){
					if(!lastPage)
						nextPageNo = page.getCurrentPage() + 1;
			}
			if(!CollectionUtils.isEmpty(page.getThemeTravelList()))
				travelList.addAll(page.getThemeTravelList());
			themeAdapter.notifyDataSetChanged();

			// Only reloads jump back to the top; appended pages keep the scroll position.
			if(id!=258)
			  themeListView.getRefreshableView().setSelection(0);
			//旅行天数筛选
			travelDaysFilter=new FilterTravelDaysBean();
			if(!CollectionUtils.isEmpty(page.getFilterTravelDays())) {
				for (int i = 0; i < page.getFilterTravelDays().length; i++)
					travelDaysFilter.getFilterTravelDays().add(page.getFilterTravelDays()[i]);
			}
		}
		
		// The "not found" text is set only after the first response, so it does not show while the
		// first page is loading.
		emptyView.setEmptyView("抱歉,没有搜到相关信息", 0);
	}


}
