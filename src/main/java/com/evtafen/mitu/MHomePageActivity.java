/*
 * Runs the app's home screen: a tabbed ViewPager whose tab titles come from index content, plus a
 * city button, a search entry, a user-center entry, a theme filter dialog and a circular floating
 * menu. Index content is first parsed from the "IndexInfo" preference. Background task mode 4099
 * then asks the server, sending the current city code and the cached "IndexContentVersion". A
 * versioned answer replaces both preferences, and anything else falls back to the cached copy.
 * Either path refills indexTitles and posts message 17 to uiHandler. The unread-message dot is
 * refreshed on create, on resume and on every chat event, and two back presses within two seconds
 * exit the app.
 */
package com.evtafen.mitu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.json.JsonUtils;
import com.evtafen.library.util.CollectionUtils;
import com.evtafen.library.util.DensityUtils;
import com.evtafen.mitu.adapter.MHomePagerAdapter;
import com.evtafen.mitu.adapter.TravelFilterAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.BaseFragment;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.AreaCitySpotBean;
import com.evtafen.mitu.beans.IndexTitleBean;
import com.evtafen.mitu.beans.ThemeSubTypeBean;
import com.evtafen.mitu.beans.pagebean.IndexContentPageBean;
import com.evtafen.mitu.fragments.FragmentTravel;
import com.evtafen.mitu.im.helper.IMHelper;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.GuidePopup;
import com.evtafen.ulib.circularfloatingactionmenu.FloatingActionButton;
import com.evtafen.ulib.circularfloatingactionmenu.FloatingActionMenu;
import com.evtafen.ulib.circularfloatingactionmenu.SubActionButton;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MHomePageActivity extends BaseActivity {
    /**
     * 跳转首页
     */
    public static final int REQUEST_JUMP_HOME = 32;

    public static final int TAB_INDEX_LEFT = 18;

    public static final int TAB_INDEX_CENTER = 19;

    public static final int TAB_INDEX_RIGHT = 20;

    /**
     * 点击请求选择城市
     */
    private static final int REQUEST_SELECT_CITY = 17;

    /**
     * Raw "TransactionType" extra from the launch intent or the newest intent; onNewIntent maps
     * "2" to nearby filter 1 and any other non-empty value to 3.
     */
    public String transactionType;

    /**
     * Page index from the "CurrentIndex" extra, 0 when the extra is absent; onNewIntent moves the
     * pager only when it is non-zero.
     */
    int currentIndex = 0;

    ViewPager viewPager;

    TabLayout slidingTabs;//标题

    MHomePagerAdapter pagerAdapter;

    View filterButton;//顶部旅行-筛选主题按钮

    FloatingActionMenu floatingMenu;

    FloatingActionButton floatingButton;

    private IMHelper imHelper;

    private IndexContentPageBean indexContent = null;

    /**
     * Kept as one list object that is cleared and refilled by loadIndexTabs, and that same object
     * is what each new MHomePagerAdapter is built with.
     */
    List<IndexTitleBean> indexTitles = new ArrayList<>();//标题列载入,动态标题

    /**
     * Starts from the cached local city and is replaced by setCity; each mode 4099 request sends
     * it as "cityCode".
     */
    private String cityCode = UserCache.getLocalCityCode();
    /**
     * Receives message 17 once the tab titles have been loaded into indexTitles.
     */
    Handler uiHandler = new HomePageHandler(this);

    /**
     * Built lazily together with filterGrid and filterAdapter in showFilterDialog; if any of the
     * three is null, all three are rebuilt.
     */
    Dialog filterDialog = null;

    private GridView filterGrid = null;

    /**
     * Backing list of filterAdapter, cleared and rebuilt on every showFilterDialog call.
     */
    final List<ThemeSubTypeBean> filterItems = new ArrayList<ThemeSubTypeBean>();

    private TravelFilterAdapter<ThemeSubTypeBean> filterAdapter = null;

    /**
     * Fixed entries with ids "-1" and "-2", appended after the travel page's sub-themes, so the
     * dialog lists at least these two.
     */
    private final ThemeSubTypeBean activityFilterItem = new ThemeSubTypeBean("-1", "活动");
    private final ThemeSubTypeBean dateFilterItem = new ThemeSubTypeBean("-2", "约伴");

    /**
     * One request object reused for every mode 4099 run; its parameters are added again on each
     * run.
     */
    private ApiRequest indexRequest = new ApiRequest(ApiUrls.loadIndexContentUrl, HttpMethod.POST);

    /**
     * Time of the last counted back press in milliseconds; it is reset to 0 on exit so the next
     * press starts over.
     */
    private long lastBackPressTime = 0;

    // 签到请求参数
    private final HashMap<String, String> requestParams = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before any getViewById call, and cached tabs are loaded before task
        // 4099 starts, so titles exist while the request runs whenever a cache is present.
        setContentView(R.layout.act_home_page);

        //顶部状态bar
        adjustTopBar(getViewById(R.id.fl_title_bar));

        initView();
        //初始化显示indexContent
        loadIndexFromCache();
        updateMessageTip();
        // 初始化浮动菜单
        initFloatingMenu();
        // 加载首页数据
        newTask(4099);
        // Runs initData at once and schedules HomeInitRunnable 800 ms later on a Handler bound to
        // the current thread's looper.
        initDataDelayed();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles a new intent delivered to the existing instance. Example: CurrentIndex 2 with
        // TransactionType "2" shows page 2 and sets nearby filter 1; TransactionType "5" would set
        // filter 3; an empty type leaves the filter alone.
        super.onNewIntent(intent);
        if (intent != null) {
            currentIndex = intent.getIntExtra("CurrentIndex", 0);
            transactionType = intent.getStringExtra("TransactionType");

            if (currentIndex != 0)
                viewPager.setCurrentItem(currentIndex);

            if (!TextUtils.isEmpty(transactionType))
                pagerAdapter.updateNearbyFilter(transactionType.equals("2") ? 1 : 3);
        }

    }

    @Override
    protected void initView() {
        ((TextView) getViewById(R.id.btn_city)).setText(UserCache.getLocalCity());
        filterButton = getViewById(R.id.btn_travel_filter);
        viewPager = getViewById(R.id.viewpager);
        // ViewPager raises limits below 1 to 1, so the pages next to the current one are still
        // kept alive.
        viewPager.setOffscreenPageLimit(0);
        slidingTabs = getViewById(R.id.sliding_tabs);
        viewPager.addOnPageChangeListener(new HomePageChangeListener(this));
    }

    @Override
    public void onLeftClick(View v) {
        // Opens city selection with "IsTheme" true; a chosen AreaCitySpotBean comes back through
        // onActivityResult and is applied by setCity.
        Intent intent = new Intent(context, MChoiceCityActivity.class);
        intent.putExtra("IsTheme", true);
        startActivityForResult(intent, REQUEST_SELECT_CITY);
    }

    @Override
    public void onCenterClick(View v) {
        //首页顶部搜索栏
        ActivityLauncher.startActivityPlain(context, MQueryActivity.class);
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        //未登录去登录
        if (!UserCache.isLoggedIn()) {
            // Request code 1 ties the login result to case 1 of onActivityResult, which reruns
            // initData on success so that chat setup can happen for the new user.
            ActivityLauncher.startActivityForResultWithCaller(this, MUserLoginActivity.class, 1);
        }
        //登录了去个人中心
        else {
            ActivityLauncher.startActivityPlain(this, MUserCenterActivity.class);
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            // fb_menu_bg is the backdrop behind the open floating menu; tapping it hides the
            // backdrop and closes the menu with animation.
            case R.id.fb_menu_bg:
                v.setVisibility(View.GONE);
                if (floatingMenu != null)
                    floatingMenu.close(true);

                break;
            case R.id.btn_travel_filter:
                showFilterDialog();
                break;

            default:
                break;
        }
    }

    private void showFilterDialog() {
        /**
         *旅行-筛选主题按钮 显示
         */
        if (filterDialog == null || filterGrid == null || filterAdapter == null) {
            // Built only when the dialog, grid or adapter is missing; the dismiss, close and item
            // listeners each hold this activity.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout_travelfilter, null);
            filterDialog = new Dialog(context, R.style.StyleAnimationDialog);
            filterDialog.setContentView(view);
            filterDialog.setCanceledOnTouchOutside(true);
            Window window = filterDialog.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // -1 is MATCH_PARENT for both width and height, so the dialog fills the window.
            window.setLayout(-1, -1);
            filterDialog.setOnDismissListener(new HomeDismissListener(this));
            filterDialog.findViewById(R.id.iv_close).setOnClickListener(new HomePopupCloseListener(this));//旅行筛选-右上角关闭按钮
            filterGrid = filterDialog.findViewById(R.id.gv_filter);
            filterGrid.setOnItemClickListener(new HomeThemeItemClickListener(this));
            filterAdapter = new TravelFilterAdapter<ThemeSubTypeBean>(this, filterItems);
            filterGrid.setAdapter(filterAdapter);
        }

        // If any step here throws, the exception is only logged and the dialog still opens with
        // whatever the list holds at that point.
        try {
            filterItems.clear();
            int currentIndex = viewPager.getCurrentItem();
            if (pagerAdapter.getItem(currentIndex) instanceof FragmentTravel) {
                FragmentTravel fragmentTravel = (FragmentTravel) pagerAdapter.getItem(currentIndex);
                // Example: a travel page with 3 sub-themes gives 5 grid items, 3 themes followed
                // by the two fixed entries; any other page gives only the 2 fixed entries.
                filterItems.addAll(fragmentTravel.getSubThemeTypeList());
            }
            filterItems.add(activityFilterItem);
            filterItems.add(dateFilterItem);
            filterAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Shown only when not already showing, so repeated taps reuse the open dialog.
        if (!filterDialog.isShowing())
            filterDialog.show();
    }

    /**
     * Expects a non-null city, which onActivityResult checks. The new cityCode takes effect on the
     * next mode 4099 request, and refreshRecommend is skipped while no pager adapter exists.
     */
    public void setCity(AreaCitySpotBean city) {
        ((TextView) getViewById(R.id.btn_city)).setText(city.getCityName());
        cityCode = city.getCityCode();
        if (pagerAdapter != null)
            pagerAdapter.refreshRecommend();
    }

    public void updateMessageTip() {
        ImageView messageTip = getViewById(R.id.iv_msgtip);
        if (messageTip != null)
            messageTip.setVisibility(IMHelper.hasUnreadMessages() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateMessageTip();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other result code, or without data, are ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_JUMP_HOME:
                    boolean jumpToHome = data.getBooleanExtra("Jump2Home", false);
                    if (jumpToHome) {
                        // Jump-home result: switch to page 1 and apply nearby filter 2.
                        viewPager.setCurrentItem(1);
                        pagerAdapter.updateNearbyFilter(2);
                    }
                    break;
                case 1:
                    boolean isLogin = data.getBooleanExtra("Login", false);
                    if (isLogin == true)
                        initData();
                    break;
                case REQUEST_SELECT_CITY:
                    AreaCitySpotBean city = (AreaCitySpotBean) data.getSerializableExtra("AreaCitySpotBean");
                    if (city != null)
                        setCity(city);
                    break;
            }
        }
    }
    public void loadIndexTabs(){

            // Requires parsed content whose content list and title list are both non-empty;
            // otherwise indexTitles keeps its earlier entries and no message is sent. Example: a
            // title list of 4 gives 4 entries followed by message 17.
            if (indexContent != null && !CollectionUtils.isEmpty(indexContent.getIndexContentList()) && !CollectionUtils.isEmpty(indexContent.getIndexTitleList())) {
                indexTitles.clear();
                indexTitles.addAll(indexContent.getIndexTitleList());//标题列单独赋值
                //标题行tabs加载完成
                uiHandler.sendEmptyMessage(17);//首页tab标题行更名
            }

    }
    public void loadIndexFromNetworkCache(){
        // Parses the cache like loadIndexFromCache, but also builds a fresh pager adapter and
        // removes all tabs first, giving a new set of fragments. When the preference is empty,
        // nothing changes, the adapter included.
        String indexInfo = UserCache.getPref("IndexInfo");
        if(!TextUtils.isEmpty(indexInfo)){//有返回信息
            indexContent = JsonUtils.fromJson(indexInfo, IndexContentPageBean.class);
            pagerAdapter = new MHomePagerAdapter(MHomePageActivity.this, getSupportFragmentManager(), indexTitles);
            slidingTabs.removeAllTabs();
            loadIndexTabs();
        }
    }
    public void loadIndexFromCache(){
        // Parses the cached body only; the pager adapter and the tabs are left as they are.
        String indexInfo = UserCache.getPref("IndexInfo");
        if(!TextUtils.isEmpty(indexInfo)){//有返回信息
            indexContent =JsonUtils.fromJson(indexInfo, IndexContentPageBean.class);
            loadIndexTabs();
        }
    }
    public void refreshFragments(boolean createNew) {
        // With createNew, the adapter is rebuilt first so the loop refreshes the new fragments;
        // the loop needs pagerAdapter to be non-null.
        if (createNew == true) {
            loadIndexFromNetworkCache();
        }

        for (BaseFragment fragment : pagerAdapter.getPageFragments()) {
            fragment.refreshContent(createNew);
        }
    }

    @Override
    public void onTaskStart(int mode) {
        super.onTaskStart(mode);
    }

    @Override
    public Object onTaskLoading(int mode) {
        if(4099 == mode) {
            // The cached version goes along with the city so the server can compare it with its
            // current index content.
            indexRequest.addParam("cityCode", cityCode);
            indexRequest.addParam("indexContentVersion", UserCache.getPref("IndexContentVersion"));
            Object response = request(indexRequest);
            ApiResult result = new ApiResult(response);
            //返回结果处理
            if (result.isOk()) {
                indexContent = JsonUtils.fromJson(String.valueOf(result.getBody()), IndexContentPageBean.class);
                // A body that fails to parse or carries no version is discarded, which sends
                // control to the cache fallback below.
                if(indexContent == null
                    || TextUtils.isEmpty(indexContent.getIndexContentVersion())){
                    indexContent = null;
                }else{
                    // 缓存最新的版本号和首页数据
                    UserCache.putPref("IndexContentVersion", String.valueOf(indexContent.getIndexContentVersion()));
                    UserCache.putPref("IndexInfo", String.valueOf(result.getBody()));

                    loadIndexTabs();//标题行tabs加载完成
                }
            }
            // Reached when the request failed or the answer was discarded; the last cached body is
            // used instead.
            if(indexContent == null){
                loadIndexFromCache();
            }
        }
        // The index data is not returned; the method returns whatever the base class gives for
        // this mode, so onTaskFinish gets no index result from here.
        return super.onTaskLoading(mode);
    }

    @Override
    public void onTaskFinish(int mode, Object response) {
        super.onTaskFinish(mode , response);
    }

    public String getCityCode() {
        return cityCode;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double-press exit. Example: a press at 10000 ms shows the toast; a press at 11500 ms is
        // 1500 ms later, at most 2000, so the app exits; a press at 12500 ms instead shows the
        // toast again and restarts the window. The key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime > 2000) {
                ToastUtil.showLongToastRes(R.string.app_back_exit);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                lastBackPressTime = 0;
                exitApp();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onMessageEvent(EMNotifierEvent.Event event, EMMessage emMessage) {
        super.onMessageEvent(event, emMessage);
        // Conversations are reloaded before updateMessageTip so the dot reflects the message that
        // just arrived.
        IMHelper.loadConversations();
        updateMessageTip();
    }

    private void initDataDelayed() {
        initData();
        new Handler().postDelayed(new HomeInitRunnable(this), 800);
    }

    @Override
    protected void initData() {
        // The chat helper is created at most once, and only for a logged-in user; a later login
        // reaches this branch through the call in onActivityResult case 1.
        if (imHelper == null && UserCache.isLoggedIn()) {
            imHelper = new IMHelper(this);
            imHelper.initialize();
            imHelper.registerNewMessageListener();
            IMHelper.loginChat(this);
        }
        // Conversations load on every call, whether or not a user is logged in.
        IMHelper.loadConversations();

        // 消息跳转处理
        if (getIntent() != null) {
            // Reads the same extras as onNewIntent, but from the launch intent; here they are only
            // stored, not applied to the pager.
            currentIndex = getIntent().getIntExtra("CurrentIndex", 0);
            transactionType = getIntent().getStringExtra("TransactionType");
        }

    }

    public void dailySignIn() {
        // Only for a logged-in user; sends an emptied parameter map, and the response goes to
        // HomeRequestCallback.
        if (UserCache.isLoggedIn() == true) {
            // 每日签到
            requestParams.clear();
            HttpHelper.request(this, ApiUrls.dailySignInUrl, requestParams, new HomeRequestCallback(this));
        }
    }

    public void showGuideTip(int guideType) {
        // Each guide appears once, as tracked by GuidePopup, and only on its page: type 1 on page
        // 0 at the tabs, type 2 on page 1 at the floating button, type 5 on a travel page at index
        // 2 or above at the filter button. Other combinations do nothing.
        int curPage = viewPager.getCurrentItem();
        if (guideType == 1
                && curPage == 0) {
            if (slidingTabs != null
                    && GuidePopup.isGuideShown(context, guideType) == false) {
                GuidePopup.create(context, guideType).attachTo(slidingTabs, R.drawable.ic_guide_tip1).show();
            }
        } else if (guideType == 2
                && curPage == 1) {
            if (floatingButton != null
                    && GuidePopup.isGuideShown(context, guideType) == false) {
                GuidePopup.create(context, guideType).attachTo(floatingButton, R.drawable.ic_guide_tip2).show();
            }
        } else if (guideType == 5
                && curPage >= 2
                && GuidePopup.isGuideShown(context, guideType) == false) {
            try {
                if (pagerAdapter.getItem(curPage) != null
                        && pagerAdapter.getItem(curPage) instanceof FragmentTravel
                        && filterButton != null) {
                    GuidePopup.create(context, guideType).attachTo(filterButton, R.drawable.ic_guide_tip3).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /***
     * 初始化浮动菜单
     */
    private void initFloatingMenu() {
        int contentSize = getResources().getDimensionPixelSize(R.dimen.red_action_button_content_size);
        int contentMargin = getResources().getDimensionPixelSize(R.dimen.red_action_button_content_margin);
        FrameLayout.LayoutParams actionContentParams = new FrameLayout.LayoutParams(contentSize, contentSize);
        actionContentParams.setMargins(contentMargin, contentMargin, contentMargin, contentMargin);
        // Red main button with no content view; it is kept in floatingButton as the anchor for
        // guide type 2.
        floatingButton = new FloatingActionButton.Builder(context)
                .setContentView(null, actionContentParams)
                .setBackgroundDrawable(R.drawable.circularfloating_button_action_red_selector)
                .build();

        int itemMargin = DensityUtils.dp2px(this, 3.0F);
        int subSize = getResources().getDimensionPixelSize(R.dimen.blue_sub_action_button_size);
        // Set up the blue sub buttons
        SubActionButton.Builder subBuilder = new SubActionButton.Builder(context);
        FrameLayout.LayoutParams blueParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        blueParams.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
        subBuilder.setLayoutParams(blueParams);
        FrameLayout.LayoutParams subParams = new FrameLayout.LayoutParams(subSize, subSize);
        subBuilder.setLayoutParams(subParams);
        ImageView icon1 = new ImageView(context);
        ImageView icon2 = new ImageView(context);
        ImageView icon3 = new ImageView(context);
        ImageView icon4 = new ImageView(context);
        icon1.setImageDrawable(getResources().getDrawable(R.drawable.ic_fb_menu1));
        icon2.setImageDrawable(getResources().getDrawable(R.drawable.ic_fb_menu2));
        icon3.setImageDrawable(getResources().getDrawable(R.drawable.ic_fb_menu3));
        icon4.setImageDrawable(getResources().getDrawable(R.drawable.ic_fb_menu4));
        View menuBgView = getViewById(R.id.fb_menu_bg);
        int startRadius = getResources().getDimensionPixelSize(R.dimen.red_action_menu_radius);
        // Four sub-buttons laid on an arc from -120 to -260 degrees at the given radius; the state
        // listener also gets the backdrop view that onClick hides.
        floatingMenu = new FloatingActionMenu.Builder(context)
                .addSubActionView(subBuilder.setContentView(icon1, blueParams).build())
                .addSubActionView(subBuilder.setContentView(icon2, blueParams).build())
                .addSubActionView(subBuilder.setContentView(icon3, blueParams).build())
                .addSubActionView(subBuilder.setContentView(icon4, blueParams).build())
                .setStateChangeListener(new HomeMenuStateListener(this, menuBgView))
                .setRadius(startRadius)
                .setStartAngle(-120).setEndAngle(-260)
                .attachTo(floatingButton)
                .build();
        // The main button is hidden once built.
        floatingButton.setVisibility(View.GONE);
        // The icon-to-listener order is not sequential: icon1 goes to Tab0, icon2 to Tab2, icon3
        // to Tab3 and icon4 to Tab1.
        icon1.setOnClickListener(new HomeTab0ClickListener(this));
        icon2.setOnClickListener(new HomeTab2ClickListener(this));
        icon3.setOnClickListener(new HomeTab3ClickListener(this));
        icon4.setOnClickListener(new HomeTab1ClickListener(this));
    }

    /**
     * -1 means no tab is highlighted yet, so the first highlightTab call has nothing to clear.
     */
    private int selectedTabIndex = -1;

    /***
     * 刷新主页tab
     * @param index
     */
    final void highlightTab(int index) {
        // The TabLayout's first child is the strip holding one view per tab, and index must be
        // within the tab count. Example: highlightTab(2) then highlightTab(0) clears tab 2, gives
        // tab 0 the background and stores 0.
        ViewGroup slidingTabStrip = (ViewGroup) slidingTabs.getChildAt(0);
        if (selectedTabIndex != -1)
            slidingTabStrip.getChildAt(selectedTabIndex).setBackground(null);
        slidingTabStrip.getChildAt(index).setBackground(getResources().getDrawable(R.drawable.ic_tab_select_bg));
        selectedTabIndex = index;
    }
    public void setCurrentPage(int index) {
        viewPager.setCurrentItem(index);
    }
}
