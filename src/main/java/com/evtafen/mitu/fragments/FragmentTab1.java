/*
 * Builds a home tab from one index content page: theme types, market activities for an
 * auto-scrolling banner pager with dot indicators, hot travel cities in a staggered grid, and
 * banner activities in a grid. initView first shows the cached JSON, then task 256 posts the city
 * code and cached version; a response with a version replaces the cache, otherwise the cache is
 * parsed again. Both paths fill indexContentPage and send handler message 4, and applyIndexContent
 * then copies the page into the adapter-backed lists and posts messages 0 to 3. Item taps open
 * travel lists, login, phone binding or tailoring screens.
 */
package com.evtafen.mitu.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtafen.library.json.JsonUtils;
import com.evtafen.library.util.CollectionUtils;
import com.evtafen.library.util.DensityUtils;
import com.evtafen.mitu.MDoRenListActivity;
import com.evtafen.mitu.MInviteListActivity;
import com.evtafen.mitu.MPersonalTailorAdd;
import com.evtafen.mitu.MTravelListActivity;
import com.evtafen.mitu.MUserPhoneBindActivity;
import com.evtafen.mitu.R;
import com.evtafen.mitu.adapter.GridBannerAdapter;
import com.evtafen.mitu.adapter.HotTravelGridAdapter;
import com.evtafen.mitu.adapter.MPageActivityAdapter;
import com.evtafen.mitu.adapter.ThemeTypeAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseFragment;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.AreaBean;
import com.evtafen.mitu.beans.IndexContentBean;
import com.evtafen.mitu.beans.ThemeTypeBean;
import com.evtafen.mitu.beans.pagebean.IndexContentPageBean;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.views.AutoScrollViewPager;
import com.evtafen.mitu.views.MGridView;
import com.evtafen.ui.staggeredgridview.StaggeredGridView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FragmentTab1 extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {
	
	private PullToRefreshScrollView scrollView;

    TextView themesTextView;
    private MGridView themeGrid;
    ThemeTypeAdapter<ThemeTypeBean> themeAdapter;

    AutoScrollViewPager bannerPager;
    LinearLayout pageController;
    MPageActivityAdapter pageAdapter;

    StaggeredGridView hotTravelGrid;
    MGridView bannerGrid;

    /**
     * Last parsed page; written by both the network path and the cache path and read by
     * applyIndexContent.
     */
    IndexContentPageBean indexContentPage = null;
    /**
     * These lists are handed to the adapters in initData, so they are refilled in place and never
     * replaced.
     */
    List<ThemeTypeBean> themeTypes = new ArrayList<ThemeTypeBean>();
    List<IndexContentBean> marketActivities = new ArrayList<IndexContentBean>();

    HotTravelGridAdapter<AreaBean> hotTravelAdapter = null;
    private List<AreaBean> areas = new ArrayList<AreaBean>();

    GridBannerAdapter<IndexContentBean> bannerAdapter = null;
    List<IndexContentBean> bannerActivities = new ArrayList<IndexContentBean>();

    /**
     * Starts from the locally stored city code; setCityCode replaces it and reloads.
     */
    private String cityCode = UserCache.getLocalCityCode();

    private ApiRequest request = new ApiRequest(ApiUrls.indexContentUrl, HttpMethod.POST);

    /**
     * Message 4 applies the index content on the main thread, also when it is loaded in
     * onTaskLoading; applyIndexContent then posts messages 0 to 3 to update the views.
     */
    private final Handler handler = new Tab1Handler(this);

	/**
	 * Tallest hot travel column seen so far; it only grows, so the grid height set from it never
	 * shrinks.
	 */
	private int maxColumnHeight = 0;
	
    @Override
    protected int setContentLayout() {
        return R.layout.layout_fragment_tab1;
    }

    @Override
    protected void initData() {
        themeAdapter = new ThemeTypeAdapter<ThemeTypeBean>(context, themeTypes);
        themeAdapter.setMaxCount(4);
        hotTravelAdapter = new HotTravelGridAdapter<AreaBean>(context, areas);
        bannerAdapter = new GridBannerAdapter<IndexContentBean>(context, bannerActivities);
    }

    @Override
    protected void initView(View view) {
    	
    	scrollView = getViewById(view, R.id.ptr_scrollview);
		scrollView.setOnRefreshListener(this);
		scrollView.getRefreshableView().setOnTouchListener(new Tab1TouchListener(this));
		
        themesTextView = getViewById(view, R.id.tv_themes);
        themeGrid = getViewById(view, R.id.gv_theme);
        bannerPager = getViewById(view, R.id.pages);
        hotTravelGrid = getViewById(view, R.id.sgv_hot_travel);
        themeGrid.setFocusable(false);
        hotTravelGrid.setFocusable(false);
        themeGrid.setAdapter(themeAdapter);
        hotTravelGrid.setAdapter(hotTravelAdapter);

        themeGrid.setOnItemClickListener(this);
        hotTravelGrid.setOnItemClickListener(this);

        pageController = getViewById(view, R.id.lly_page_controller);
        CommonUtils.setHeightByRatio((View) pageController.getParent(), 0.375f);

        bannerGrid = getViewById(view, R.id.mgv_banner);
        bannerGrid.setFocusable(false);
        bannerGrid.setAdapter(bannerAdapter);

        bannerGrid.setOnItemClickListener(this);

        bannerPager.addOnPageChangeListener(new Tab1PageChangeListener(this));
        bannerPager.setOnPageListener(new Tab1PagerListener(this));

        getViewById(view, R.id.tv_themes).setOnClickListener(new Tab1ThemeClickListener(this));
        getViewById(view, R.id.tv_travels).setOnClickListener(new Tab1HotTravelClickListener(this));
        
        // Cached content is shown at once, before network task 256 can replace it.
        loadIndexInfo();
        newTask(256);
    }

	@Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
    	newTask(256);
    }
	
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_invite:
                ActivityLauncher.startActivityWithCaller(context, MInviteListActivity.class);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        Intent intent;
        // Dispatches by the id of the tapped grid; position indexes the list that backs that
        // grid's adapter.
        switch (parent.getId()) {
            case R.id.gv_theme:
                openThemeList(themeTypes.get(position), position);
                break;
            case R.id.mgv_banner:
                // Banner slot 0 needs login and a bound phone number: a logged-in user with no
                // phone goes to phone binding first, otherwise to MPersonalTailorAdd; slot 1 needs
                // only login; other slots do nothing.
                if (position == 0) {
                    if (UserCache.isLoggedIn()) {
                        if (TextUtils.isEmpty(UserCache.getCurrentUser().getUserPhone())) {
                            ActivityLauncher.startActivityWithCaller(context, MUserPhoneBindActivity.class);
                        }
                        else {
                        	ActivityLauncher.startActivityWithCaller(context, MPersonalTailorAdd.class);
                        }
                    }
                    else {
                    	ActivityLauncher.startLogin(context);
                    }
                }
                else if (position == 1) {
                    if (UserCache.isLoggedIn()) {
                        ActivityLauncher.startActivityWithCaller(context, MDoRenListActivity.class);
                    }
                    else {
                    	ActivityLauncher.startLogin(context);
                    }
                }
                break;
            case R.id.sgv_hot_travel:
                AreaBean hotTarvel = areas.get(position);
                intent = new Intent(context, MTravelListActivity.class);
                intent.putExtra("viewspotType", hotTarvel.getViewspotType());
                // hotId depends on the type: type 3 sends the viewspot id, any other type sends
                // the area id, so type 3 with viewspot id 12 sends 12 while type 1 with area id 5
                // sends 5.
                if (hotTarvel.getViewspotType() == 3) {
                    intent.putExtra("hotId", hotTarvel.getViewspotId());
                }
                else {
                    intent.putExtra("hotId", hotTarvel.getViewspotAreaId());
                }
                intent.putExtra("hotName", hotTarvel.getViewspotAreaName());
                // PageType is 0 here and 1 in openThemeList, which also adds the ThemeType and
                // Type extras.
                intent.putExtra("PageType", 0);
                startActivity(intent);
                break;
        }
    }

    public void updateIndicators() {
        // Rebuilds the dots from scratch, one per market activity, so their count matches the
        // current list after every update.
        pageController.removeAllViews();
        for (int i = 0; i < marketActivities.size(); i++) {
            ImageView tabIcon = new ImageView(context);
            tabIcon.setImageResource(R.drawable.drawer_shape_circle);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtils.getDimensionPixelSize(context, R.dimen.SmallMargin);
            params.rightMargin = DensityUtils.getDimensionPixelSize(context, R.dimen.SmallMargin);
            pageController.addView(tabIcon, params);
        }
    }

    public void setCurrentIndicator(int index) {
        // There is nothing to mark before updateIndicators has added dots.
        if (pageController == null || pageController.getChildCount() <= 0) {
            return;
        }
        ImageView iv;
        int cnt = pageController.getChildCount();
        for (int i = 0; i < cnt; i++) {
            iv = (ImageView) pageController.getChildAt(i);
            // Dots are switched by image level: with three dots and index 1 the levels become 0,
            // 1, 0; an index outside the range leaves every dot at 0.
            if (i == index) {
                iv.setImageLevel(1);
            }
            else {
                iv.setImageLevel(0);
            }
        }
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
        // Changing the city refetches the index content at once with the new code.
        newTask(256);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto scrolling stops while paused and resumes with the fragment; the null checks cover
        // calls made before initView.
        if (bannerPager != null) bannerPager.stopScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerPager != null) bannerPager.resumeScroll();
    }


    @Override
    public void onTaskStart(int taskWhat) {
        super.onTaskStart(taskWhat);
        // Every task shows the loading indicator, pull refreshes included.
        showLoading();
    }


    @Override
    public Object onTaskLoading(int taskWhat) {
        if (taskWhat == 256) {
            request.clearParams();
            request.addParam("cityCode", cityCode);
            request.addParam("indexContentVersion", UserCache.getPref("IndexContentVersion"));
            // The request runs inside onTaskLoading, and the views are touched only through
            // handler messages.
            ApiResult rs = new ApiResult(super.request(request));
            if (rs.isOk()) {
                indexContentPage = JsonUtils.fromJson(String.valueOf(rs.getBody()), IndexContentPageBean.class);
                if (indexContentPage != null && !TextUtils.isEmpty(indexContentPage.getIndexContentVersion())) {
                    UserCache.putPref("IndexContentVersion", String.valueOf(indexContentPage.getIndexContentVersion()));
                    UserCache.putPref("IndexInfo", String.valueOf(rs.getBody()));
                    handler.sendEmptyMessage(4);
                }
                else {
                    // A response without a version is discarded, so the cache fallback below takes
                    // over.
                    indexContentPage = null;
                }
            }
            // fall back to the cached index content
            if (indexContentPage == null) {
                // A failed request keeps any page already held, so this fallback runs only when no
                // page is held.
                loadIndexInfo();
            }
        }
        return super.onTaskLoading(taskWhat);
    }

    @Override
    public void onTaskFinish(int taskWhat, Object result) {
    	super.onTaskFinish(taskWhat, result);
    	// Ends the pull indicator whether the request succeeded or not.
    	scrollView.onRefreshComplete();
    }

    public void loadIndexInfo() {
        String local = UserCache.getPref("IndexInfo");
        if (!TextUtils.isEmpty(local)) {
            // Parsing runs on the calling thread; applying the page to the views is handed to
            // message 4.
            indexContentPage = JsonUtils.fromJson(local, IndexContentPageBean.class);
            handler.sendEmptyMessage(4);
        }
    }
    
    public void applyIndexContent() {
        if (indexContentPage != null) {
            // Each list is replaced only when the page has items for it, so an empty section keeps
            // the items shown before; the matching message 0 to 3 is sent either way.
            if (!CollectionUtils.isEmpty(indexContentPage.getMarketActivities())) {
                marketActivities.clear();
                marketActivities.addAll(indexContentPage.getMarketActivities());
            }
            handler.sendEmptyMessage(0);
            
            if (!CollectionUtils.isEmpty(indexContentPage.getThemeTravelTypes())) {
            	themeTypes.clear();
                themeTypes.addAll(indexContentPage.getThemeTravelTypes());
            }
            handler.sendEmptyMessage(1);
            
            if (!CollectionUtils.isEmpty(indexContentPage.getHotTravelCities())) {
            	areas.clear();
                areas.addAll(indexContentPage.getHotTravelCities());
            }
            handler.sendEmptyMessage(2);
            
            
            if (!CollectionUtils.isEmpty(indexContentPage.getBannerActivities())) {
            	bannerActivities.clear();
                bannerActivities.addAll(indexContentPage.getBannerActivities());
            }
            handler.sendEmptyMessage(3);
            
            // Service types are copied onto the current user only when a user is logged in and the
            // page lists some.
            if (UserCache.isLoggedIn() && !indexContentPage.getServiceTypes().isEmpty()) {
            	UserCache.getCurrentUser().setServiceTypes(indexContentPage.getServiceTypes());
            }
        }
    }



    private void openThemeList(ThemeTypeBean theme, int position) {
        Intent intent = new Intent(context, MTravelListActivity.class);
        intent.putExtra("ThemeType", theme);
        intent.putExtra("Type", position);
        intent.putExtra("PageType", 1);
        startActivity(intent);
    }
    
    public void adjustHotTravelHeight() {
    	// Example: columns of 300 and 420 with a margin of 16 give a height of 436; a later layout
    	// with columns of 200 and 250 keeps 436, because maxColumnHeight is never lowered.
    	int[] columns = hotTravelGrid.getColumnHeight();
    	for(int i=0; i<columns.length; i++) {
    		if(columns[i] > maxColumnHeight) {
    			maxColumnHeight = columns[i];
    		}
    	}
    	int margin = (int) getResources().getDimension(R.dimen.LayoutMarginHot);
    	CommonUtils.setViewHeight(hotTravelGrid, maxColumnHeight+margin);
    }
    
}
