/*
 * Shows one theme route. The route id comes from the launching intent, and task 256 fetches the
 * detail, which fills the image pager, the header, the action buttons and four tabbed sections:
 * itinerary with pin records, reference, comments and notice. Each network action is a newTask id:
 * onTaskLoading builds and sends the matching ApiRequest, and onTaskFinish applies the response to
 * the views and to the shared lists that the adapters wrap. Scroll callbacks from the
 * BorderScrollView scale the title, swap the inline and floating tab bars, and load the next
 * comment page. Login, booking and payment screens report back through onActivityResult.
 */
package com.evtafen.mitu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evtafen.library.app.AppInfo;
import com.evtafen.library.app.Logger;
import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.CommentAdapter;
import com.evtafen.mitu.adapter.MPageImageAdapter;
import com.evtafen.mitu.adapter.RelateFightAdapter;
import com.evtafen.mitu.adapter.TravelItineraryAdapter;
import com.evtafen.mitu.adapter.TravelNoticeAdapter;
import com.evtafen.mitu.adapter.TravelReferenceAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.CommentBean;
import com.evtafen.mitu.beans.ImageBean;
import com.evtafen.mitu.beans.InviteBean;
import com.evtafen.mitu.beans.TravelBean;
import com.evtafen.mitu.beans.TravelDetailBean;
import com.evtafen.mitu.beans.TravelItineraryBean;
import com.evtafen.mitu.beans.TravelNoticeBean;
import com.evtafen.mitu.beans.TravelReferenceBean;
import com.evtafen.mitu.beans.pagebean.CommentPageBean;
import com.evtafen.mitu.thirdparty.ShareDialog;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.AutoScrollViewPager;
import com.evtafen.mitu.views.MExpandableListView;
import com.evtafen.mitu.views.MListView;
import com.evtafen.mitu.views.MessageDialog;
import com.evtafen.ui.strickyheaders.StickyGridHeadersGridView;
import com.evtafen.ui.views.BorderScrollView;
import com.evtafen.ulib.swipemenulistview.SwipeMenu;
import com.evtafen.ulib.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主题线路详情
 * 
 * */
public class MThemeDetailActivity extends BaseActivity implements View.OnClickListener,
        StickyGridHeadersGridView.onStickyScrollTopListener, BorderScrollView.OnBorderListener,
        SwipeMenuListView.OnMenuItemClickListener {
    private TextView priceView;
    private TextView titleView;// 标题栏物标题
    private RadioGroup toolBar;
    private RadioGroup floatingToolBar;
    private TextView briefView;// 主推点
    private TextView travelTitleView;
    private TextView serialNumView;
    /**
     * Its height uses the same 0.72 screen-width ratio that initView gives the scroll view as
     * contrast height.
     */
    AutoScrollViewPager pageViewPager;// 主题图片
    private MPageImageAdapter<ImageBean> pageAdapter;// 主题图片适配器
    MExpandableListView itineraryList;// 主题行程列表
    TravelItineraryAdapter itineraryAdapter;
    private MListView noticeList;// 须知列表
    private MExpandableListView referenceList;// 参考列表
    private View commentsLayout;// 评价布局
    private View ratingHeader;
    private RatingBar ratingBar;// 评价
    private TextView ratingText;// 评价
    private TextView commentHintView;// 评价提示
    private SwipeMenuListView commentListView;// 评价列表
    private BorderScrollView scrollView = null;// 纵向滚动视图
    /**
     * Written in onTaskLoading for task 256 and read by the binding methods, the click handlers
     * and setupShareHelper; it is null until that task succeeds.
     */
    TravelDetailBean travelDetail;// 主题线路详细信息
    /**
     * Taken from travelDetail in bindDetail; the favorite result and the book button read and
     * update it, so they assume bindDetail has already run.
     */
    TravelBean travel;// 主题线路信息
    /**
     * Required: initData closes the screen when the intent carries no TravelId.
     */
    private String travelId;// 主题线路ID
    /**
     * Set only when the intent carries CustomId; with it a custom route books straight through
     * task 274, and without it bindDetail hides the booking buttons for custom routes.
     */
    private String customId;// 客制化产品ID
    /**
     * Read from the intent, 1 when absent, and passed on to MRaiseReserve.
     */
    private int routeType;// 线路类型
    /**
     * Copied from the route in bindDetail; 3 switches the bottom bar to the favorite layout, and
     * any other value shows the pin and book buttons. It is also forwarded to MRaiseReserve.
     */
    private int orderType;// 活动形态
    private View pinLayout;// 拼图布局
    private ListView pinListView;// 拼图列表
    private RelateFightAdapter<InviteBean> pinAdapter;// 拼图列表适配器
    private ImageView favoriteIcon;
    private TextView favoriteCountView;
    ImageView favoriteCenterIcon;
    private ImageView collectionIcon;
    // 返回值请求码
    private static final int REQUEST_CODE_LOGIN = 16;// 登录

    /**
     * These lists are final and each is wrapped by its adapter in initData, so they are refilled
     * in place with clear and addAll rather than replaced.
     */
    final List<TravelItineraryBean> itineraries = new ArrayList<TravelItineraryBean>();// 行程数据集
    final List<InviteBean> pinRecords = new ArrayList<InviteBean>();// 拼图数据集
    final List<TravelReferenceBean> references = new ArrayList<TravelReferenceBean>();// 参考数据集
    final List<TravelNoticeBean> notices = new ArrayList<TravelNoticeBean>();// 预定须知数据集
    final List<CommentBean> comments = new ArrayList<CommentBean>();// 评价数据集
    private CommentAdapter<CommentBean> commentAdapter;// 评价列表适配器
    private TravelNoticeAdapter<TravelNoticeBean> noticeAdapter;// 预定须知适配器
    private TravelReferenceAdapter referenceAdapter;// 参考适配器
    /**
     * Page number sent with the next task 258; it becomes 2 after the first page arrives and the
     * server's current page plus one after each later page.
     */
    private int commentPage = 1;// 评价页
    /**
     * Set from every comment page response; once true, onBottom stops requesting more.
     */
    private boolean commentLastPage = false;// 评价最后一页
    /**
     * True while a task 258 is outstanding, so repeated onBottom calls do not queue duplicate page
     * loads; onTaskFinish clears it for 258 or -1.
     */
    private boolean pendingLoad = false;

    private Animation favoriteInAnim = null;
    private Animation favoriteOutAnim = null;
    /**
     * One listener is shared by both the in and out favorite animations.
     */
    private Animation.AnimationListener animationListener = new ThemeDetailAnimationListener(this);

    private MessageDialog reportDialog = null;// 举报对话框

    /**
     * Set on the first onTaskFinish of any task and never cleared.
     */
    private boolean dataLoaded = false;// 数据加载标记

    /**
     * Position of the comment picked from the swipe menu; tasks 264 and 265 read it to find the
     * comment, and it returns to -1 once either succeeds.
     */
    private int selectedCommentIndex = -1;// 已选择评价序号

    /**
     * Receives the messages posted from onTaskLoading after a successful detail load.
     */
    private Handler handler = new ThemeDetailHandler(this);

    /**
     * Separates "never requested" from "requested and empty", so an empty comment list does not
     * start task 275 again each time the comment tab is shown.
     */
    private boolean commentsLoaded = false;// 评论已加载

    // 滚动视图选项按钮
    private int currentTab = 1;// 当前选项卡

    /**
     * 0 means not yet computed; adjustBottomHeight keeps retrying until the layout yields a
     * positive value, then stores it once.
     */
    private int bottomMinHeight = 0;// 底部最小高度

    /**
     * Stays null when the detail has no share URL; onShare and onActivityResult then skip it.
     */
    private ShareDialog shareHelper = null;

    // -------------------------------------- 请求 ------------------------------------//
    // 主题线路
    private final ApiRequest travelDetailRequest = new ApiRequest(ApiUrls.detailThemeTravelUrl, HttpMethod.POST);
    // 关注
    private final ApiRequest favoriteRequest = new ApiRequest(ApiUrls.favoriteRouteUrl, HttpMethod.POST);
    // 举报评论
    private final ApiRequest reportRequest = new ApiRequest(ApiUrls.reportRecordUrl, HttpMethod.POST);
    // 删除评论
    private final ApiRequest deleteCommentRequest = new ApiRequest(ApiUrls.deleteCommentUrl, HttpMethod.POST);
    // 评论列表
    private final ApiRequest commentsRequest = new ApiRequest(ApiUrls.moreEvaluateCommentsUrl, HttpMethod.POST);
    // 预定客制化产品
    private final ApiRequest customBookRequest = new ApiRequest(ApiUrls.bookCustomTravelUrl, HttpMethod.POST);

    /**
     * When true, finish reports RESULT_OK to the caller.
     */
    boolean dataChanged = false;// 数据发生变化

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_theme_detail);
        // initData must run before initView because the list views attach adapters that initData
        // creates.
        initData();
        initView();
        // Starts with the content scroll view invisible and the title fully scaled;
        // setTopBarState(false) reverses both.
        setTopBarState(true);
        adjustTopBar(getViewById(R.id.tv_title_text));
        View headerView = getViewById(R.id.fly_top);
        setViewMarginStatusHeight(headerView);
    }

    @Override
    protected void initData() {
        // travelId and customId are read as strings and routeType as an int with a default of 1.
        travelId = getIntent().getStringExtra("TravelId");
        routeType = getIntent().getIntExtra("RouteType", 1);
        customId = getIntent().getStringExtra("CustomId");
        // An empty or missing id shows a toast and closes the screen.
        if (TextUtils.isEmpty(travelId)) {
            ToastUtil.showLongToast("该主题线路不存在！");
            finish();
        }
        // Each adapter wraps one of the final lists, so later clear and addAll calls plus
        // notifyDataSetChanged update what is shown.
        pinAdapter = new RelateFightAdapter<InviteBean>(context, pinRecords);
        commentAdapter = new CommentAdapter<CommentBean>(this, comments);
        noticeAdapter = new TravelNoticeAdapter<TravelNoticeBean>(this, notices);
        itineraryAdapter = new TravelItineraryAdapter(this, itineraries);
        referenceAdapter = new TravelReferenceAdapter(context, references);
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        titleView = getViewById(R.id.tv_title_text);
        scrollView = getViewById(R.id.bsv_content);
        scrollView.setOnBorderListener(this);// 滚动监听
        // The contrast height is 72% of the screen width, the same ratio initPager applies to the
        // image pager height.
        scrollView.setContrastHeight(AppInfo.screenWidth * 0.72f);
        scrollView.setControlScroll(false);
        initPager();
        initHeaderViews();
        initItineraryViews();
        initReferenceViews();
        initCommentViews();
        collectionIcon = getViewById(R.id.iv_collection);
        favoriteCenterIcon = getViewById(R.id.iv_favorite_center);
        favoriteIcon = getViewById(R.id.iv_favorite);
        favoriteCountView = getViewById(R.id.tv_favorite);
        // Both favorite animations report their events to the shared animationListener.
        favoriteInAnim = AnimationUtils.loadAnimation(context, R.anim.favorite_in);
        favoriteInAnim.setAnimationListener(animationListener);
        favoriteOutAnim = AnimationUtils.loadAnimation(context, R.anim.favorite_out);
        favoriteOutAnim.setAnimationListener(animationListener);
        // Both dialog buttons are routed to onClick, which tells them apart by the ids button1 and
        // button2.
        reportDialog = MessageDialog.create(context);
        reportDialog.setPositiveButton("取消");
        reportDialog.setNegativeButton("确定");
        reportDialog.setDialogTitle("举报");
        reportDialog.setMessage("您确定要举报吗?");
        reportDialog.setPositiveButtonListener(this);
        reportDialog.setNegativeButtonListener(this);
        // The detail load starts only after every view exists, because its results are bound to
        // them.
        newTask(256);
    }

    /**
     * true hides the scroll content but keeps its layout space (INVISIBLE) and sets the title
     * scale to 1; false shows the content and scales the title to 0.
     */
    void setTopBarState(boolean enable) {
        getViewById(R.id.bsv_content).setVisibility(enable ? View.INVISIBLE : View.VISIBLE);
        CommonUtils.setViewScale(getViewById(R.id.tv_title_text), enable ? 1 : 0);
    }

    private void initHeaderViews() {
        serialNumView = getViewById(R.id.tv_number);
        briefView = getViewById(R.id.tv_travel_brief);
        travelTitleView = getViewById(R.id.tv_travel_title);
        priceView = getViewById(R.id.tv_discount_price);
        toolBar = getViewById(R.id.lly_tool_bar);
        floatingToolBar = getViewById(R.id.lly_tool_bar1);
        // The inline bar and its floating copy each get their own listener; onToolBarChecked
        // accepts ids from either bar.
        toolBar.setOnCheckedChangeListener(new ThemeDetailCheckListener(this));
        floatingToolBar.setOnCheckedChangeListener(new ThemeDetailModeListener(this));
    }

    /**
     * 初始化活动行程视图
     * 
     */
    private void initItineraryViews() {
        itineraryList = getViewById(R.id.mlv_itinerary);
        itineraryList.setAdapter(itineraryAdapter);
        // Lists nested in the scroll view are made non-focusable so they do not take focus from
        // the surrounding scroll view.
        itineraryList.setFocusable(false);
        // A null group indicator removes the default expand arrow of the expandable list.
        itineraryList.setGroupIndicator(null);
        pinLayout = getViewById(R.id.layout_about_pin);
        pinListView = getViewById(R.id.lv_fight);
        pinListView.setFocusable(false);
        pinListView.setAdapter(pinAdapter);
        pinListView.setOnItemClickListener(new ThemeDetailInviteClickListener(this));
    }

    /**
     * 初始化参考与须知视图
     * 
     */
    private void initReferenceViews() {
        // The reference and notice lists get no adapter here; selectTab attaches it the first time
        // their tab is opened.
        referenceList = getViewById(R.id.mlv_reference);
        referenceList.setFocusable(false);
        referenceList.setGroupIndicator(null);
        noticeList = getViewById(R.id.mlv_notice);
        noticeList.setFocusable(false);
    }

    /**
     * 初始化图片轮播视图
     * 
     */
    private void initPager() {
        pageViewPager = getViewById(R.id.pages);
        CommonUtils.setHeightByRatio(pageViewPager, 0.72f);
        pageViewPager.addOnPageChangeListener(new ThemeDetailPageChangeListener(this));
    }

    /**
     * 初始化评价视图
     * 
     */
    private void initCommentViews() {
        commentsLayout = getViewById(R.id.ll_comments);
        // The rating header is inflated without a parent and added as the list header, so its
        // rating views are looked up on the header rather than on the activity.
        ratingHeader = LayoutInflater.from(this).inflate(R.layout.widget_rating, null);
        commentListView = getViewById(R.id.ptr_comments);
        commentListView.addHeaderView(ratingHeader);
        commentListView.setAutoHeight(false);
        commentListView.setFocusable(false);
        commentListView.setAdapter(commentAdapter);
        commentHintView = getViewById(R.id.tv_comment);
        ratingText = ratingHeader.findViewById(R.id.tv_rating);
        ratingBar = ratingHeader.findViewById(R.id.rb_comment);
        initCommentMenu();
    }

    /**
     * 初始化评论滑动菜单
     */
    private void initCommentMenu() {
        // The creator builds the swipe menu items, and taps on them come back to onMenuItemClick.
        ThemeDetailSwipeMenuCreator menuCreator = new ThemeDetailSwipeMenuCreator(this);
        commentListView.setMenuCreator(menuCreator);
        commentListView.setOnMenuItemClickListener(this);
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Only the first menu item is handled; other indices do nothing.
        switch (index) {
        case 0:
            // Logged-out users are sent to login with REQUEST_CODE_LOGIN, and onActivityResult
            // reloads the detail when login succeeds.
            if (UserCache.isLoggedIn()) {
                // The item's title decides the action: "删除" deletes the comment through task 264,
                // and any other title opens the report confirmation, which leads to task 265.
                String cmd = menu.getMenuItem(0).getTitle();
                // Stored before either branch because both tasks read the comment at this
                // position.
                selectedCommentIndex = position;
                if (cmd.equals("删除")) {
                    newTask(264);// 删除评论
                } else {// 举报
                    reportDialog.show();
                }
            } else {
                ActivityLauncher.startActivityForResultWithCaller(context, MUserLoginActivity.class, REQUEST_CODE_LOGIN);// 登录
            }
            break;
        }
    }

    /**
     * 绑定主题详情
     * 
     */
    final void bindDetail() {
        travel = travelDetail.getThemeTravelDetailInfo();
        // The fields are filled only when the route has a non-empty id; otherwise the header keeps
        // its previous content.
        if (travel != null && !TextUtils.isEmpty(travel.getTravelId())) {
            serialNumView.setText(travel.getTravelSerialNum());
            travelTitleView.setText(travel.getTravelTitle());
            // A currency sign and a space are prepended, for example "199" becomes "￥ 199".
            priceView.setText("￥ ".concat(travel.getCurrentPrice()));// 价格
            briefView.setText(travel.getTravelBrief());
            orderType = travel.getOrderType();
            updateCollectionIcon();
            if (orderType == 3) {
                // 关注形态 3-关注
                getViewById(R.id.ll_favorite).setVisibility(View.VISIBLE);// 关注形态按钮
                getViewById(R.id.ll_btn).setVisibility(View.GONE);// 默认形态按钮布局
                // Image level 1 is the favorited state of the drawable and 0 the plain one.
                favoriteIcon.setImageLevel(travel.isIfHaveFavorite() ? 1 : 0);
                favoriteCountView.setText(travel.getAmountWishThere());// 关注数
            } else {
                // 其他形态
                getViewById(R.id.ll_favorite).setVisibility(View.GONE);// 关注形态按钮
                getViewById(R.id.ll_btn).setVisibility(View.VISIBLE);// 默认形态按钮布局
                // 是否支持发起拼图
                getViewById(R.id.btn_issue_pin).setVisibility(travel.isIfSupportPin() ? View.VISIBLE : View.GONE);
                // 是否支持预约
                getViewById(R.id.btn_book).setVisibility(travel.isIfSupportBook() ? View.VISIBLE : View.GONE);
            }
        }
        if (travel != null && travel.isCustomTravel() && TextUtils.isEmpty(customId)) {
            // 客制化产品，该入口没有客制化ID，无法预订
            getViewById(R.id.ll_btn).setVisibility(View.GONE);// 默认形态按钮布局
        }
    }

    public void updateCollectionIcon() {
        // Reads travel, so it must run after bindDetail has assigned it; level 1 marks a collected
        // route.
        collectionIcon.setImageLevel(travel.isIfHaveCollected() ? 1 : 0);
    }

    /**
     * 绑定页面图片列表
     * 
     * */
    final void bindPageImages() {
        // Only a loaded route with an id changes the pager; each call builds a new adapter from
        // the route's image list, and an empty list cancels auto scrolling instead.
        if (travel != null && !TextUtils.isEmpty(travel.getTravelId())) {
            if (!CollectionUtils.isEmpty(travel.getImageList())) {
                pageAdapter = new MPageImageAdapter<ImageBean>(context, travel.getImageList());
                pageViewPager.setAdapter(pageAdapter);
                pageViewPager.startAutoScroll();
            } else {// 无图片
                pageViewPager.cancelScroll();
            }
        }
    }

    /**
     * 刷新拼图列表
     * 
     * */
    public void refreshPinRecords() {
        // Both pin views are hidden first and shown again only when the detail holds at least one
        // pin record.
        pinLayout.setVisibility(View.GONE);
        pinListView.setVisibility(View.GONE);
        if (travelDetail != null) {
            // The "more" link follows isHaveMorePins, whether or not the list itself is empty.
            getViewById(R.id.tv_pin_more).setVisibility(travelDetail.isHaveMorePins() ? View.VISIBLE : View.GONE);// 更多
            // Cleared before refilling so records from an earlier load do not remain.
            pinRecords.clear();
            if (!CollectionUtils.isEmpty(travelDetail.getPinTravelRecordList())) {
                pinLayout.setVisibility(View.VISIBLE);// 布局
                pinListView.setVisibility(View.VISIBLE);
                pinRecords.addAll(travelDetail.getPinTravelRecordList());
                pinAdapter.notifyDataSetChanged();// 更新拼图列表
            }
        }
    }

    /**
     * 选择滚动视图选项
     * 
     * @param id
     *            选项按钮卡ID
     */
    final void onToolBarChecked(int id) {
        // Each tab has one button in the inline bar and one in the floating bar; either id checks
        // both buttons so the two bars stay in step, then selects the tab.
        switch (id) {
        case R.id.rb_itinerary:// 行程
        case R.id.rb_itinerary1:// 行程
            ((RadioButton) getViewById(R.id.rb_itinerary)).setChecked(true);// 选中行程
            ((RadioButton) getViewById(R.id.rb_itinerary1)).setChecked(true);// 选中行程
            // Repeated calls for the same tab do nothing further because selectTab returns early
            // when currentTab already matches.
            selectTab(1);// 行程
            break;
        case R.id.rb_reference:// 参考
        case R.id.rb_reference1:
            ((RadioButton) getViewById(R.id.rb_reference)).setChecked(true);// 选中参考
            ((RadioButton) getViewById(R.id.rb_reference1)).setChecked(true);// 选中参考
            selectTab(2);// 参考
            break;
        case R.id.rb_comment:// 评价
        case R.id.rb_comment1:
            ((RadioButton) getViewById(R.id.rb_comment)).setChecked(true);// 选中评价
            ((RadioButton) getViewById(R.id.rb_comment1)).setChecked(true);// 选中评价
            selectTab(3);// 评价
            break;
        case R.id.rb_notice:// 须知
        case R.id.rb_notice1:
            ((RadioButton) getViewById(R.id.rb_notice)).setChecked(true);// 选中须知
            ((RadioButton) getViewById(R.id.rb_notice1)).setChecked(true);// 选中须知
            selectTab(4);// 须知
            break;
        default:
            break;
        }
    }

    /**
     * 选项卡切换
     * 
     * @param tab
     *            1.行程 2.参考 3.评价 4. 须知
     */
    public void selectTab(int tab) {
        // currentTab starts at 1, so the itinerary tab counts as shown from the start and
        // selecting it first has no effect.
        if (currentTab != tab) {
            // The old tab is hidden before currentTab changes because hideCurrentTab reads
            // currentTab.
            hideCurrentTab();
            currentTab = tab;
            if (tab == 1) {// 行程
                itineraryList.setVisibility(View.VISIBLE);
                // The pin views are rebuilt from travelDetail because hideCurrentTab hid them when
                // the tab was left.
                refreshPinRecords();
            } else if (tab == 2) {// 参考
                referenceList.setVisibility(View.VISIBLE);
                // The adapter is attached on first display, and expandAll then opens every group
                // of the reference data.
                if (referenceList.getAdapter() == null) {
                    referenceList.setAdapter(referenceAdapter);
                    referenceList.expandAll(references);
                }
            } else if (tab == 3) {// 评价
                commentsLayout.setVisibility(View.VISIBLE);
                // Task 275 runs only when no comments are held and none were ever loaded, so
                // coming back to the tab does not fetch again.
                if (CollectionUtils.isEmpty(comments) && commentsLoaded == false) {
                    newTask(275);
                }
            } else if (tab == 4) {// 须知
                noticeList.setVisibility(View.VISIBLE);
                if (noticeList.getAdapter() == null) {
                    noticeList.setAdapter(noticeAdapter);
                }
            }
        }
    }

    /**
     * 隐藏当前选项卡
     * 
     */
    public void hideCurrentTab() {
        if (currentTab == 1) {
            itineraryList.setVisibility(View.GONE);
            pinLayout.setVisibility(View.GONE);
            pinListView.setVisibility(View.GONE);
        } else if (currentTab == 2) {
            referenceList.setVisibility(View.GONE);
        } else if (currentTab == 3) {
            commentsLayout.setVisibility(View.GONE);
        } else if (currentTab == 4) {
            noticeList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBottom() {
        // More comments are requested only while the comment tab is on screen, the last page
        // has not been reached and no page load is still running.
        if (commentsLayout.isShown() && commentLastPage == false && !pendingLoad) {
            // 请求更多评价
            pendingLoad = true;
            // The flag is set before the task starts so the next bottom event cannot request the
            // same page.
            newTask(258);
        }
    }

    @Override
    public void onTop() {
        // Reaching the top hides the title by scaling it to 0.
        CommonUtils.setViewScale(titleView, 0);
    }

    @Override
    public void onScrollTop() {
        // Scrolling of the outer view is enabled again when the sticky grid reports that it is at
        // its top.
        scrollView.setScroll(true);
    }

    @Override
    public void onScroll(float offset) {
        // The scroll offset is passed straight through as the title's scale factor.
        CommonUtils.setViewScale(titleView, offset);
        adjustBottomHeight();
        // When the top bar overlaps the inline tab bar, the inline bar becomes INVISIBLE, which
        // keeps its space so the content does not shift, and the floating bar appears; the
        // INVISIBLE state then marks floating mode, so each switch happens only once.
        if (CommonUtils.isVerticallyOverlapping(getViewById(R.id.fly_top), toolBar)) {
            // 已滑动到默认选项卡位置，显示浮动选项卡
            if (toolBar.getVisibility() == View.VISIBLE) {
                toolBar.setVisibility(View.INVISIBLE);
                floatingToolBar.setVisibility(View.VISIBLE);
            }
        } else {
            // 显示默认选项卡
            if (toolBar.getVisibility() == View.INVISIBLE) {
                toolBar.setVisibility(View.VISIBLE);
                floatingToolBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 计算下方列表最小高度
     * 
     */
    public void adjustBottomHeight() {
        // Computed once; before layout the heights are 0 and give a result that is not positive,
        // so the next scroll retries.
        if (bottomMinHeight <= 0) {
            try {
                // Root height minus tool bar, title bar and top margin: for example 1920 - 120 -
                // 150 - 60 = 1590 pixels becomes the minimum height of the lower content.
                int minHeight = getViewById(R.id.rly_root).getHeight() - toolBar.getHeight() - titleView.getHeight()
                        - getResources().getDimensionPixelSize(R.dimen.default_layout_margin_top);
                if (minHeight > 0) {
                    bottomMinHeight = minHeight;
                    getViewById(R.id.rly_content_bottom).setMinimumHeight(bottomMinHeight);
                }
            } catch (Exception e) {
                // Any exception is logged and the value stays 0, so a later scroll tries again.
                Logger.printStackTrace(e);
            }
        }
    }

    // ------------------------------------------------------------ 事件相关------------------------------------------------------------ //
    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {
        // The right top bar button opens the share dialog, which exists only when the detail had a
        // share URL.
        onShare(view);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
        case R.id.iv_head:// 查看用户主页
            intent = new Intent(context, MUserHomeActivity.class);
            // Relies on travelDetail being loaded; the originator's user bean is handed to the
            // profile screen.
            intent.putExtra("UserBean", travelDetail.getOriginatorInfo());// 用户信息
            startActivity(intent);
            break;
        case R.id.tv_pin_more:
            intent = new Intent(context, MPinRelateActivity.class);
            // PinType 2 together with the route id makes the pin screen list this route's pin
            // records.
            intent.putExtra("PinType", 2);
            intent.putExtra("PinId", travelId);
            startActivity(intent);
            break;
        case R.id.iv_collection:
            // Collection is sent directly through HttpHelper rather than as a task, so onTaskStart
            // shows no loading indicator for it.
            if (!UserCache.isLoggedIn()) {
                ActivityLauncher.startLogin(this);
            } else {
                submitCollection();
            }
            break;
        case R.id.btn_issue_pin:// 发起拼图
            if (UserCache.isLoggedIn()) {
                // Starting a pin needs a bound phone number; without one, the phone binding screen
                // opens instead.
                if (!TextUtils.isEmpty(UserCache.getCurrentUser().getUserPhone())) {
                    intent = new Intent(context, MPinAddActivity.class);
                    intent.putExtra("TransactionId", travelId);
                    intent.putExtra("TransactionType", "1");
                    startActivity(intent);
                } else {
                    ActivityLauncher.startActivityPlain(context, MUserPhoneBindActivity.class);
                }
            } else {
                ActivityLauncher.startActivityForResultWithCaller(context, MUserLoginActivity.class, REQUEST_CODE_LOGIN);// 登录
            }
            break;
        case R.id.btn_book:// 预约
            if (UserCache.isLoggedIn()) {
                // A custom route with a custom id orders at once through task 274 and skips the
                // phone check; other routes need a bound phone and open MRaiseReserve with request
                // code 1.
                if (travel.isCustomTravel() && !TextUtils.isEmpty(customId)) {
                    // 预约客制化产品，客制化ID不为空，调取接口下单，支付
                    newTask(274);// 预约客制化产品
                } else if (!TextUtils.isEmpty(UserCache.getCurrentUser().getUserPhone())) {
                    intent = new Intent(this, MRaiseReserve.class);
                    intent.putExtra("OrderType", orderType);
                    intent.putExtra("TravelId", travelId);
                    intent.putExtra("RouteType", routeType);
                    startActivityForResult(intent, 1);
                } else {
                    ActivityLauncher.startActivityPlain(context, MUserPhoneBindActivity.class);
                }
            } else {
                ActivityLauncher.startActivityForResultWithCaller(context, MUserLoginActivity.class, REQUEST_CODE_LOGIN);// 登录
            }
            break;
        case R.id.rl_favorite:// 关注
            if (UserCache.isLoggedIn()) {
                newTask(276);// 关注
            } else {
                ActivityLauncher.startActivityForResultWithCaller(context, MUserLoginActivity.class, REQUEST_CODE_LOGIN);// 登录
            }
            break;
        case R.id.button1:// 取消举报
            // button1 and button2 are the report dialog's two buttons; only button2 sends the
            // report for selectedCommentIndex.
            reportDialog.dismiss();
            break;
        case R.id.button2:// 确定举报
            reportDialog.dismiss();
            newTask(265);// 举报
            break;
        }
    }

    // -------------------------------------------- 生命周期相关--------------------------------------------- //
    @Override
    public void onPause() {
        super.onPause();
        // Auto scrolling of the image pager stops while the screen is paused and resumes in
        // onResume.
        if (pageViewPager != null) {
            pageViewPager.stopScroll();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pageViewPager != null) {
            pageViewPager.resumeScroll();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share dialog when one exists.
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
        // -1 is RESULT_OK; request code 1 is used by both MRaiseReserve and the payment screen, so
        // a completed booking or payment also closes this screen.
        if (-1 == resultCode && requestCode == 1) {
            finish();
        }
        if (data != null) {
            switch (requestCode) {
            case REQUEST_CODE_LOGIN:// 登录
                // A successful login reloads the detail with task 256, so the route's flags are
                // fetched again for the signed-in user.
                if (data.getBooleanExtra("Login", false)) {
                    // 更新信息
                    newTask(256);
                }
                break;
            }
        }
    }

    public void onShare(View v) {
        if (shareHelper != null) {
            shareHelper.show();
        }
    }

    public void setupShareHelper(TravelDetailBean travelDetail) {
        // With no share URL no dialog is created, and the share button then does nothing.
        if (!TextUtils.isEmpty(travelDetail.getShareUrl())) {
            String title = travelDetail.getThemeTravelDetailInfo().getTravelTitle();
            // The route title serves as both the share title and the share text.
            shareHelper = ShareDialog.create(context).setContent(title, travelDetail.getShareUrl(), title, null);
        }
    }

    /**
     * 收藏
     * 
     * */
    private HashMap<String, String> collectParams = new HashMap<String, String>();

    private void submitCollection() {
        // The single map is reused, so it is cleared first; transactionType 2 together with the
        // route id identifies the route.
        collectParams.clear();
        collectParams.put("transactionType", "2");
        collectParams.put("transactionId", travelId);
        HttpHelper.request(this, ApiUrls.collectRecordUrl, collectParams, new ThemeDetailCollectCallback(this));
    }

    @Override
    public void onTaskStart(int what) {
        super.onTaskStart(what);
        // Favorite (276) and the first comment load (275) run without the loading indicator; every
        // other task shows it, including next-page comment loads.
        if (what != 276 && what != 275) {
            showLoading();
        }
    }

    @Override
    public Object onTaskLoading(int what) {
        // For task 256, obj stays null on success and carries the error message on failure; for
        // the other tasks it holds the raw response, which onTaskFinish parses.
        Object obj = null;
        ApiRequest tempRequest = null;
        if (what == 256) {
            // The requests are reused fields, so their parameters are cleared before each use.
            travelDetailRequest.clearParams();
            travelDetailRequest.addParam("travelId", travelId);
            Object response = request(travelDetailRequest);
            ApiResult result = new ApiResult(response);
            // A null detail inside an OK result is also returned as an error message.
            if (result.isOk()) {
                travelDetail = result.getTravelDetail();
                if (travelDetail != null) {
                    // 通知主线程绑定详情数据
                    handler.sendEmptyMessage(0);
                    handler.sendEmptyMessage(1);
                    // Message 2 is posted 100 ms after messages 0 and 1.
                    handler.sendEmptyMessageDelayed(2, 100L);
                } else {
                    obj = result.getErrorMessage();
                }
            } else {
                obj = result.getErrorMessage();
            }
        } else {
            // Both comment tasks use the same request; only pageNo differs.
            if (what == 275 || what == 258) {// 275-评论 258-加载下一页评论
                commentsRequest.clearParams();
                commentsRequest.addParam("transactionId", travelId);
                commentsRequest.addParam("transactionType", "2");
                // A next-page load sends commentPage, for example 2 after the first load; the
                // refresh always asks for page 1.
                if (what == 258) {
                    commentsRequest.addParam("pageNo",
                            new StringBuilder(String.valueOf(commentPage)).toString());
                } else {
                    commentsRequest.addParam("pageNo", "1");
                }
                tempRequest = commentsRequest;
            } else if (what == 264) {// 删除评论
                deleteCommentRequest.clearParams();
                // selectedCommentIndex must point into comments; onMenuItemClick sets it.
                deleteCommentRequest.addParam("commentId", comments.get(selectedCommentIndex).getCommentId());// 评价ID
                deleteCommentRequest.addParam("commentType", "2");// 评论类型
                tempRequest = deleteCommentRequest;
            } else if (what == 265) {// 举报
                reportRequest.clearParams();
                // The report sends the comment's id as transactionId, with transactionType 6.
                reportRequest.addParam("transactionId", comments.get(selectedCommentIndex).getCommentId());// 交易ID
                reportRequest.addParam("transactionType", "6");// 交易类型
                tempRequest = reportRequest;
            } else if (what == 276) {// 关注
                favoriteRequest.clearParams();
                favoriteRequest.addParam("travelId", travelId);
                favoriteRequest.addParam("operationType", "1");// 操作指令
                tempRequest = favoriteRequest;
            } else if (what == 274) {// 预约客制化产品
                customBookRequest.clearParams();
                customBookRequest.addParam("customId", customId);
                tempRequest = customBookRequest;
            }
            // 返回结果
            obj = request(tempRequest);
        }
        return obj;
    }

    @Override
    public void onTaskFinish(int what, Object obj) {
        super.onTaskFinish(what, obj);
        // pendingLoad is released whatever the outcome of a next-page load, so a failed page can
        // be requested again at the next bottom event.
        if (what == 258 || what == -1) {
            pendingLoad = false;
        }
        if (!dataLoaded) {
            dataLoaded = true;
        }
        if (what == 256) {// 主题线路详情
            // Because onTaskLoading returns only an error string for 256, a non-null obj is shown
            // as a toast; otherwise the share dialog is prepared.
            if (obj != null) {
                String errorMessage = String.valueOf(obj);
                ToastUtil.showLongToast(errorMessage);
            } else {
                if (travelDetail != null) {
                    setupShareHelper(travelDetail);
                }
            }
        } else {
            ApiResult result = new ApiResult(obj);
            if (!result.isOk()) {
                super.onTaskFinish(what, obj);
                ToastUtil.showLongToast(result.getErrorMessage());
            } else {
                if (what == 275 || what == 258) {// 275-评论 258-加载下一页评论
                    CommentPageBean pageBean = result.getCommentPage();
                    if (pageBean != null) {
                        // The last-page flag is updated on every page, refresh included.
                        commentLastPage = pageBean.isLastPage();
                        if (what == 275) {// 刷新
                            commentsLoaded = true;
                            // After a refresh, page 1 is held, so the next request asks for page
                            // 2; the list is cleared so the refreshed page replaces the old
                            // comments.
                            commentPage = 2;
                            comments.clear();

                            // 总评分
                            ratingText.setText(pageBean.getTotalGrade().concat("分"));
                            // The total grade string is shown with "分" appended and parsed as the
                            // bar rating: "4.5" gives "4.5分" and a rating of 4.5.
                            ratingBar.setRating(Float.parseFloat(pageBean.getTotalGrade()));// 平均评分
                        } else if (what == 258) {
                            // On a later page, the next number comes from the server: currentPage
                            // 2 on a page that is not the last sets commentPage to 3. On the last
                            // page the value is left as it is, and onBottom stops requesting
                            // anyway.
                            if (!commentLastPage) {
                                commentPage = pageBean.getCurrentPage() + 1;
                            }
                        }
                        if (!CollectionUtils.isEmpty(pageBean.getRelatedCommentsList())) {
                            comments.addAll(pageBean.getRelatedCommentsList());
                        }
                        commentAdapter.notifyDataSetChanged();
                        View emptyLayout = getViewById(R.id.layout_comment_empty);
                        // With no comments, the rating header, divider and hint are hidden and the
                        // empty layout is shown; otherwise the hint appears only on the last page,
                        // saying there are no more comments.
                        if (comments.isEmpty()) {
                            ratingHeader.setVisibility(View.GONE);
                            getViewById(R.id.line_comment).setVisibility(View.GONE);
                            commentHintView.setVisibility(View.GONE);
                            commentHintView.setText("暂无评价");
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            if (commentLastPage) {
                                commentHintView.setVisibility(View.VISIBLE);
                                commentHintView.setText("暂无更多评价");
                            } else {
                                commentHintView.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (what == 264 || what == 265) {
                    ToastUtil.showShortToast(result.getBodyString("msg"));
                    if (what == 264) {
                        // A delete removes the entry locally at the stored position instead of
                        // reloading; a report leaves the list as it is.
                        comments.remove(selectedCommentIndex);
                    }
                    selectedCommentIndex = -1;
                    commentAdapter.notifyDataSetChanged();
                } else if (what == 276) {// 关注
                    super.onTaskFinish(what, obj);
                    travel.setAmountWishThere(result.getBodyString("amountWishThere"));
                    // The favorite flag is true only for the exact string "true".
                    travel.setIfHaveFavorite(result.getBodyString("ifHaveFavorite").equals("true"));
                    favoriteCountView.setText(travel.getAmountWishThere());
                    // The centre icon is made visible before the in or out animation runs on it.
                    favoriteCenterIcon.setVisibility(View.VISIBLE);
                    if (travel.isIfHaveFavorite()) {
                        favoriteIcon.setImageLevel(1);
                        favoriteCenterIcon.startAnimation(favoriteInAnim);
                    } else {
                        favoriteIcon.setImageLevel(0);
                        favoriteCenterIcon.startAnimation(favoriteOutAnim);
                    }
                } else if (what == 274) {// 预约客制化产品
                    // The order info returned by the booking call opens the payment screen with
                    // request code 1, so onActivityResult closes this screen when payment returns
                    // RESULT_OK.
                    Intent intent = new Intent(context, MOrderPayActivity.class);
                    intent.putExtra("RaiseOrderInfoBean", result.getRaiseOrderInfo("travelRaiseOrderInfo"));
                    startActivityForResult(intent, 1);
                }
            }
        }
    }

    @Override
    public void finish() {
        // setResult runs before super.finish so that the caller receives it.
        if (dataChanged) {
            setResult(Activity.RESULT_OK, new Intent());
        }
        super.finish();
    }
}
