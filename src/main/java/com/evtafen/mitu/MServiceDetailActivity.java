/*
 * Shows one published service: it reads a service id from the launching intent, asks the server
 * for the service detail each time the screen resumes, and fills the header, price list, image
 * pager, comments and related pins from the reply. Every server call goes through a numbered task:
 * newTask(id) leads to onTaskStart, then onTaskLoading builds and sends the matching request, then
 * onTaskFinish parses the result and updates the views. detail and service are filled by task 256
 * and then read by the bind methods, and commentList, pageNo, isLastPage and canLoadMore together
 * drive paging of comments as the scroll view reaches its bottom. commentPosition is set by the
 * swipe menu and read by the delete and report tasks, so the menu click must come before those
 * tasks.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evtafen.library.app.AppInfo;
import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.CommentAdapter;
import com.evtafen.mitu.adapter.MPageImageAdapter;
import com.evtafen.mitu.adapter.RelateFightAdapter;
import com.evtafen.mitu.adapter.RelatePriceAdapter;
import com.evtafen.mitu.amap.BaseAmapActivity;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.CommentBean;
import com.evtafen.mitu.beans.ImageBean;
import com.evtafen.mitu.beans.InviteBean;
import com.evtafen.mitu.beans.RelatePriceBean;
import com.evtafen.mitu.beans.ServiceBean;
import com.evtafen.mitu.beans.ServiceDetailBean;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.beans.pagebean.CommentPageBean;
import com.evtafen.mitu.thirdparty.ShareDialog;
import com.evtafen.mitu.im.MChatActivity;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.AutoScrollViewPager;
import com.evtafen.mitu.views.MChipsTextView;
import com.evtafen.mitu.views.MessageDialog;
import com.evtafen.ui.views.BorderScrollView;
import com.evtafen.ulib.swipemenulistview.SwipeMenu;
import com.evtafen.ulib.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商户详细页
 *
 */
public class MServiceDetailActivity extends BaseActivity implements View.OnClickListener,
        BorderScrollView.OnBorderListener, SwipeMenuListView.OnMenuItemClickListener {

    /**
     * 服务 id
     */
    private String serviceId = null;
    /**
     * 用户信息
     */
    private UserBean chatUser;
    /**
     * 数据 bean
     */
    ServiceBean service;
    /**
     * Replaced only by a successful task 256 reply that carries a detail; bindPrice, bindComments
     * and bindPins check it for null, but bindDetail and initShare read it without a check, so
     * they must run only after it is set.
     */
    private ServiceDetailBean detail = null;
    /**
     * 是否来自首页
     */
    private boolean isHome = false;
    /**
     * Besides scrolling, a non-null value tells onResume that initView has run, and only then is
     * the detail request sent.
     */
    private BorderScrollView scrollView = null;
    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 商户图片
     */
    AutoScrollViewPager imagePager;
    /**
     * 图片适配器
     */
    private MPageImageAdapter<ImageBean> imageAdapter;
    /**
     * 昵称
     */
    private TextView userNameText;
    /**
     * 头像
     */
    private ImageView userHeadImage;
    /**
     * 认证
     */
    private ImageView approveImage;
    /**
     * 返回顶部
     */
    private ImageView topButton;
    /**
     * 收藏
     */
    private ImageView collectionImage;
    /**
     * 主题
     */
    private MChipsTextView themeText;
    /**
     * 电话
     */
    private TextView phoneText;
    /**
     * 地点
     */
    private TextView placeText;
    /**
     * 时间
     */
    private TextView timeText;
    /**
     * 地址
     */
    private TextView addressText;
    /**
     * 基本介绍
     */
    private TextView baseInfoText;
    /**
     * 详细介绍
     */
    private TextView introText;
    /**
     * 评价
     */
    private TextView rateText;
    /**
     * 没有更多点评提示
     */
    private TextView noMoreText;
    /**
     * 用户点评分数
     */
    TextView commentRatingText;
    /**
     * 价格
     */
    private View priceLayout;
    /**
     * 价格
     */
    private TextView priceText;
    /**
     * 下拉箭头
     */
    private ImageView priceArrow;
    /**
     * 下拉价格
     */
    private ListView priceListView;
    /**
     * 下拉适配器
     */
    private RelatePriceAdapter<RelatePriceBean> priceAdapter;
    /**
     * 价格列表
     */
    private final List<RelatePriceBean> priceList = new ArrayList<RelatePriceBean>();
    /**
     * 点评
     */
    private EditText evaluateEdit;
    /**
     * 点评弹出框
     */
    private MessageDialog commentDialog;
    /**
     * 商户评分星
     */
    private RatingBar serviceRatingBar;
    /**
     * 用户点评星
     */
    private RatingBar commentRatingBar;
    /**
     * 页码
     */
    private int pageNo = 1;
    /**
     * 是否最后一页
     */
    private boolean isLastPage = false;
    /**
     * 是否可以分页
     */
    private boolean canLoadMore = true;
    /**
     * 评价列表
     */
    private SwipeMenuListView commentListView;
    /**
     * 评价适配器
     */
    private CommentAdapter<CommentBean> commentAdapter;
    /**
     * 评价数据
     */
    final List<CommentBean> commentList = new ArrayList<CommentBean>();
    /**
     * 举报弹出框
     */
    private MessageDialog reportDialog = null;
    /**
     * 拼 列表
     */
    private ListView inviteListView;
    /**
     * 适配器
     */
    private RelateFightAdapter<InviteBean> inviteAdapter;
    /**
     * 拼列表
     */
    final List<InviteBean> inviteList = new ArrayList<InviteBean>();
    /**
     * 是否初始化过
     */
    private boolean initialized = false;
    /**
     * 是否初始化 title
     */
    private boolean titleInitialized = false;
    private final int refreshMessage = 16;
    /**
     * 打开和关闭价格
     */
    private boolean priceExpanded = false;
    /**
     * 消息处理
     */
    private final Handler handler = new ServiceDetailHandler(this);
    /**
     * The five request objects are reused for every call; each branch in onTaskLoading clears
     * their parameters before adding new ones, so values from an earlier call are not sent again.
     */
    private final ApiRequest detailRequest = new ApiRequest(ApiUrls.serviceDetailUrl, HttpMethod.POST);
    private final ApiRequest evaluateRequest = new ApiRequest(ApiUrls.evaluateTransactionUrl, HttpMethod.POST);
    private final ApiRequest moreCommentsRequest = new ApiRequest(ApiUrls.moreEvaluateCommentsUrl, HttpMethod.POST);
    private final ApiRequest deleteCommentRequest = new ApiRequest(ApiUrls.deleteCommentUrl, HttpMethod.POST);
    private final ApiRequest reportRequest = new ApiRequest(ApiUrls.reportRecordUrl, HttpMethod.POST);
    private ShareDialog shareDialog = null;
    /**
     * Index into commentList, not into one page: the swipe menu sets it and tasks 264 and 265 read
     * the comment id at that index, then put it back to -1.
     */
    private int commentPosition = -1; // 评论操作下标

    /**
     * Set true only when the swipe menu opens the report dialog; the confirm branch in onClick
     * sends task 265 only while it is true.
     */
    private boolean isReporting = false;
    boolean dataChanged = false; // 收藏是否改变

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.act_service_detail);

        // The title view is handed to the top-bar adjustment and the top layout gets a margin
        // equal to the status bar height before any data is bound.
        adjustTopBar(getViewById(R.id.tv_title_text));
        setViewMarginStatusHeight(getViewById(R.id.rl_top));
        // The content starts hidden and the title is shown at full scale; onTaskFinish for task
        // 256 calls setContentHidden(false) once a detail has arrived.
        setContentHidden(true);
        // initData has to run before initView because serviceId, read there, is used by every
        // request and intent below; when the id is missing initData calls finish(), and initView
        // still runs afterwards.
        initData();
        initView();
	}

    @Override
    protected void initData() {
        super.initData();
        // Key "ServiceId" is the same one this screen puts on the booking intent in onClick.
        serviceId = getIntent().getStringExtra("ServiceId");

        // Only forwarded to MPinAddActivity when a pin is issued from this screen.
        isHome = getIntent().getBooleanExtra("IsHome", false);
        if (TextUtils.isEmpty(serviceId)) {
            ToastUtil.showLongToast("该商户不存在！");
            finish();
        }
    }

    @Override
    protected void initView() {
        scrollView = getViewById(R.id.bsv_content);
        // Border events from this scroll view come back to onTop, onBottom and onScroll.
        scrollView.setControlScroll(false);
        scrollView.setOnBorderListener(this);

        imagePager = getViewById(R.id.pages);
        // The same 0.72 factor is applied to the pager and, times the screen width, passed as the
        // scroll view's contrast height; on a 1080 px wide screen that is 777.6, so the two values
        // should be changed together.
        CommonUtils.setHeightByRatio(imagePager, 0.72F);
        scrollView.setContrastHeight(AppInfo.screenWidth * 0.72F);

        titleText = getViewById(R.id.tv_title_text);

        userHeadImage = getViewById(R.id.iv_user_head);

        userNameText = getViewById(R.id.tv_user_name);
        approveImage = getViewById(R.id.iv_user_approve);

        priceText = getViewById(R.id.tv_mer_price);
        priceLayout = getViewById(R.id.rly_price);

        priceArrow = getViewById(R.id.iv_mer_pricearrow);
        priceListView = getViewById(R.id.lv_prices);
        // The lists sit inside the scroll view and are made non-focusable so they do not take
        // focus from it when they fill.
        priceListView.setFocusable(false);
        // The adapter is given the final priceList; bindPrice clears and refills that same list
        // and calls notifyDataSetChanged instead of making a new adapter.
        priceAdapter = new RelatePriceAdapter<RelatePriceBean>(context, priceList);
        priceListView.setAdapter(priceAdapter);

        themeText = getViewById(R.id.tv_mer_theme);
        phoneText = getViewById(R.id.tv_mer_phone);
        placeText = getViewById(R.id.tv_mer_place);
        timeText = getViewById(R.id.tv_mer_time);
        addressText = getViewById(R.id.tv_mer_address);
        baseInfoText = getViewById(R.id.tv_mer_baseinfo);
        introText = getViewById(R.id.tv_mer_intro);

        serviceRatingBar = getViewById(R.id.rb_mer_rate);
        rateText = getViewById(R.id.tv_mer_rate);
        collectionImage = getViewById(R.id.iv_collection);

        topButton = getViewById(R.id.iv_top);
        commentListView = getViewById(R.id.mlv_comments);
        commentListView.setFocusable(false);
        noMoreText = getViewById(R.id.tv_no_more);
        imagePager.addOnPageChangeListener(new ServiceDetailPageChangeListener(this));

        // The comment dialog is built once; its rating bar, rating text and edit box come from the
        // custom view and are read later by task 274 and reset after a successful post.
        commentDialog = MessageDialog.create(context);
        View tempView = View.inflate(context, R.layout.layout_comment_dialog, null);
        commentDialog.setCustomView(tempView, context);
        commentRatingBar = tempView.findViewById(R.id.rb_user_comment);
        commentRatingText = tempView.findViewById(R.id.tv_user_comment_rating);
        evaluateEdit = tempView.findViewById(R.id.et_evaluate);
        commentDialog.hideTitle();

        commentRatingBar.setOnRatingBarChangeListener(new ServiceDetailRatingListener(this));

        inviteAdapter = new RelateFightAdapter<InviteBean>(context, inviteList);
        inviteListView = getViewById(R.id.lv_fight);
        inviteListView.setFocusable(false);
        inviteListView.setAdapter(inviteAdapter);

        // Both buttons call back into onClick, which treats button1 as cancel (clear isReporting
        // and dismiss) and button2 as confirm (dismiss, then task 265 if isReporting).
        reportDialog = MessageDialog.create(context);
        reportDialog.setPositiveButton("取消");
        reportDialog.setNegativeButton("确定");
        reportDialog.setDialogTitle("举报");
        reportDialog.setMessage("您确定要举报吗?");
        reportDialog.setPositiveButtonListener(this);
        reportDialog.setNegativeButtonListener(this);

        inviteListView.setOnItemClickListener(new ServiceDetailInviteClickListener(this));
    }

    /**
     * The parameter means hide: true makes the scroll view and the bottom button bar invisible and
     * sets the title scale to 1; false shows both and, only the first time, shrinks the title to
     * scale 0, so later detail reloads leave the title scale to the scroll callbacks.
     */
    private void setContentHidden(boolean show) {
        getViewById(R.id.bsv_content).setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        getViewById(R.id.ll_btn).setVisibility(!show ? View.VISIBLE : View.INVISIBLE);

        View title = getViewById(R.id.tv_title_text);
        if (show) {
            CommonUtils.setViewScale(title, 1.0F);
        } else if (!titleInitialized) {
            CommonUtils.setViewScale(title, 0.0F);
            titleInitialized = true;
        }
    }

    /**
     * Requires detail to be non-null; copies the service and the chat user out of it, fills the
     * header and text fields, and posts messages 17, 20 (only for a valid service), 19 and 18 to
     * the handler in that order.
     */
    private void bindDetail() {
        service = detail.getPublishServiceDetail();
        chatUser = detail.getChatUserBean();

       handler.sendEmptyMessage(17);

        if (chatUser != null) {
            userNameText.setText(chatUser.getUserNickname());
            // The approval icon is shown only when the service's user status equals "2"; any other
            // value, null included, hides it.
            approveImage.setVisibility(service != null && "2".equals(service.getUserStatus()) ? View.VISIBLE : View.GONE);
            ImageLoadHelper.loadAvatar(userHeadImage, chatUser.getUserIcon(), ImageLoadHelper.LoadAnimation.NONE);
        }

        // A service with an empty id is treated as absent: none of its fields are bound and the
        // pin and book buttons keep their earlier visibility.
        if (service != null && !TextUtils.isEmpty(service.getServiceId())) {
            themeText.setChipsText(service.getServiceType(), service.getServiceTheme());
            phoneText.setText(service.getServicePhone());
           handler.sendEmptyMessage(20);

            placeText.setText(service.getServicePlace());
            String date = "";
            if (!TextUtils.isEmpty(service.getServiceDate())) {
                date = service.getServiceDate();
            }
            // With no date the label shows just the "开放时间：" prefix.
            timeText.setText("开放时间：" + date);

            if (!TextUtils.isEmpty(service.getServiceAddress())) {
                addressText.setVisibility(View.VISIBLE);
                addressText.setText(service.getServiceAddress());
            } else {
                addressText.setVisibility(View.GONE);
            }
            baseInfoText.setText(service.getServiceDes());
            introText.setText(service.getServiceIntro());

            if (!TextUtils.isEmpty(service.getServiceGrade())) {
                // The grade string must be numeric for Float.parseFloat; for example "4.5" gives
                // 4.5 stars and the text "4.5分", while an empty grade leaves the earlier rating in
                // place.
                serviceRatingBar.setRating(Float.parseFloat(service.getServiceGrade()));
                rateText.setText(service.getServiceGrade().concat("分"));
            }
            updateCollectionState();

            // The pin and book buttons follow the service's two support flags and are hidden with
            // GONE, so they take no space when off.
            getViewById(R.id.btn_issue_pin).setVisibility(service.isIfSupportPin() ? View.VISIBLE : View.GONE);
            getViewById(R.id.btn_book).setVisibility(service.isIfSupportBook() ? View.VISIBLE : View.GONE);
        }
        handler.sendEmptyMessage(19);
        handler.sendEmptyMessage(18);
    }

    /**
     * 收藏标记
     */
    public void updateCollectionState() {
        // Level 1 shows the collected state and level 0 the other; service must be non-null, as it
        // is when bindDetail calls this.
        collectionImage.setImageLevel(service.isIfHaveCollected() ? 1 : 0);
    }

    /**
     * 价格变更
     */
    final void bindPrice() {
        // The price row is disabled first and re-enabled only when the detail has a non-empty
        // price history, so tapping it cannot open an empty list.
        priceLayout.setEnabled(false);
        if (detail != null && service != null && !TextUtils.isEmpty(service.getServiceId())) {
            if (!TextUtils.isEmpty(service.getServicePrice())) {
                priceText.setText("¥ " + service.getServicePrice());
            } else {
                priceText.setText("暂无");
            }
            // Cleared on every bind because the detail is reloaded on each resume; without this
            // the price rows would be appended again each time.
            priceList.clear();
            priceArrow.setVisibility(View.GONE);
            if (CollectionUtils.isEmpty(detail.getPriceResume()) == false) {
                priceLayout.setEnabled(true);
                priceArrow.setVisibility(View.VISIBLE);
                priceList.addAll(detail.getPriceResume());
            }
            priceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 图片
     */
    final void bindImages() {
        // A new pager adapter is made on every bind; when the image list is empty, auto-scroll is
        // cancelled instead.
        if (service != null && !TextUtils.isEmpty(service.getServiceId())) {
            if (CollectionUtils.isEmpty(service.getImageList()) == false) {
                imageAdapter = new MPageImageAdapter<ImageBean>(context, service.getImageList());
                imagePager.setAdapter(imageAdapter);
                imagePager.startAutoScroll();
            } else {
                imagePager.cancelScroll();
            }
        }
    }

    /**
     * 点评
     */
    public void bindComments() {
        if (detail == null) {
            noMoreText.setText("暂无点评");
            noMoreText.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(detail.getLastPage()) == false) {
                isLastPage = detail.getLastPage().equalsIgnoreCase("N") ? true : false;
            }

            noMoreText.setVisibility(isLastPage ? View.VISIBLE : View.GONE);
            // The detail reply already carries the first batch of comments, so when more exist the
            // next paged request (task 258) starts at page 2.
            pageNo = isLastPage ? 1 : 2;
            View vempty = getViewById(R.id.layout_comment_empty);
            if (!(CollectionUtils.isEmpty(detail.getRelatedCommentsList()))) {
                vempty.setVisibility(View.GONE);
                // The list is cleared and the adapter rebuilt on every detail reload, so pages
                // added by earlier task 258 calls are dropped.
                commentList.clear();
                commentList.addAll(detail.getRelatedCommentsList());

                commentAdapter = new CommentAdapter<CommentBean>(context, commentList);
                commentListView.setVisibility(View.VISIBLE);
                commentListView.setAdapter(commentAdapter);
                noMoreText.setText("暂无更多点评");
                // The swipe menu is added only for logged-in users, because onMenuItemClick
                // compares against the current user's id.
                if (UserCache.isLoggedIn()) {
                    initSwipeMenu();
                }
            } else {
                // With no comments the empty layout replaces the list and the no-more hint is
                // hidden.
                vempty.setVisibility(View.VISIBLE);
                noMoreText.setVisibility(View.GONE);
                commentListView.setVisibility(View.GONE);
                noMoreText.setText("暂无点评");
            }
        }
    }

    private void initSwipeMenu() {
        // Menu clicks come back to onMenuItemClick through the listener set on the next line.
        ServiceDetailSwipeMenuCreator creator = new ServiceDetailSwipeMenuCreator(this);
        commentListView.setMenuCreator(creator);
        commentListView.setOnMenuItemClickListener(this);
    }

    /***
     * 关联拼
     */
    final void bindPins() {
        View v = getViewById(R.id.rly_service_pin);
        // The pin section is hidden first and shown only when pin records exist; inviteList is
        // cleared on every bind so reloads do not duplicate rows.
        v.setVisibility(View.GONE);
        if (detail != null) {
            getViewById(R.id.tv_pin_more).setVisibility(detail.isHaveMorePins() ? View.VISIBLE : View.GONE);
            inviteList.clear();
            if (!(CollectionUtils.isEmpty(detail.getPinServiceRecordList()))) {
                v.setVisibility(View.VISIBLE);
                inviteList.addAll(detail.getPinServiceRecordList());
            }
            inviteAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top:
                // Scrolls back to the top of the content and hides the button until onScroll shows
                // it again.
                scrollView.fullScroll(View.FOCUS_UP);
                topButton.setVisibility(View.GONE);
                break;
            case R.id.rly_price:
                // Flips priceExpanded; togglePriceList then rotates the arrow and shows or hides
                // the list to match.
                priceExpanded = !priceExpanded ? true : false;
                togglePriceList();
                break;
            case R.id.iv_user_head: {
                Intent userIntent = new Intent(context, MUserHomeActivity.class);
                // chatUser is null until a detail has been bound, in which case the extra is null.
                userIntent.putExtra("UserBean", chatUser);
                startActivity(userIntent);
            }
                break;
            case R.id.rly_mer_address:
                if (service != null) {
                    Intent intent = new Intent(context, BaseAmapActivity.class);
                    // The map screen gets the place name as its title plus the longitude, latitude
                    // and address of the service.
                    intent.putExtra("title", service.getServicePlace());
                    intent.putExtra("lon", service.getServiceLongitude());
                    intent.putExtra("lat", service.getServiceLatitude());
                    intent.putExtra("address", service.getServiceAddress());
                    startActivity(intent);
                }
                break;
            case R.id.tv_mer_phone:
                // Dials the number exactly as it is shown in the phone field.
                ActivityLauncher.dial(context, phoneText.getText().toString());
                break;
            case R.id.btn_issue_pin: {
                // Issuing a pin and booking both need a login and then a bound phone number;
                // without a phone the binding screen opens instead.
                if (UserCache.isLoggedIn()) {
                    if (TextUtils.isEmpty(UserCache.getCurrentUser().getUserPhone())) {
                        ActivityLauncher.startActivityPlain(context, MUserPhoneBindActivity.class);
                    } else {
                        Intent intent = new Intent(context, MPinAddActivity.class);
                        intent.putExtra("TransactionId", serviceId);
                        // Pins started here use transaction type "2" with the service id as the
                        // transaction id.
                        intent.putExtra("TransactionType", "2");
                        intent.putExtra("IsHome", isHome);
                        startActivity(intent);
                    }
                } else {
                    ActivityLauncher.startLogin(context);
                }
            }
                break;
            case R.id.btn_book: {
                if (UserCache.isLoggedIn()) {
                    if (TextUtils.isEmpty(UserCache.getCurrentUser().getUserPhone())) {
                        ActivityLauncher.startActivityPlain(context, MUserPhoneBindActivity.class);
                    } else {
                        Intent serviceBook = new Intent(this, MServiceBook.class);
                        serviceBook.putExtra("ServiceId", serviceId);
                        // Request code 1 is what onActivityResult checks: a RESULT_OK reply from
                        // booking closes this screen.
                        startActivityForResult(serviceBook, 1);
                    }
                } else {
                    ActivityLauncher.startLogin(context);
                }
            }
                break;
            case R.id.tv_pin_more: {
                Intent intent = new Intent(context, MPinRelateActivity.class);
                // The related-pins list is opened with type 3 and this service's id.
                intent.putExtra("PinType", 3);
                intent.putExtra("PinId", serviceId);
                startActivity(intent);
            }
                break;
            case R.id.iv_share:
                onShare(v);
                break;
            case R.id.iv_collection:
                if (!UserCache.isLoggedIn()) {
                    ActivityLauncher.startLogin(this);
                } else {
                    collect();
                }
                break;
            case R.id.btn_comment:
                if (UserCache.isLoggedIn()) {
                    commentDialog.show();
                } else {
                    ActivityLauncher.startLogin(context);
                }
                break;
            case R.id.iv_cancel:
                commentDialog.dismiss();
                break;
            case R.id.btn_evaluate:
                // checkComment returns null when the text is valid, and TextUtils.isEmpty(null) is
                // true, so only then does task 274 post the comment.
                String error = checkComment();
                if (TextUtils.isEmpty(error)) {
                    newTask(274);
                } else {
                    ToastUtil.showShortToast(error);
                }
                break;
            case R.id.btn_chat: {
                if (UserCache.isLoggedIn() && chatUser != null) {
                    Intent intent = new Intent(this, MChatActivity.class);
                    intent.putExtra("toChatId", chatUser.getUserChatId());
                    intent.putExtra("UserBean", chatUser);
                    startActivity(intent);
                } else {
                    ActivityLauncher.startLogin(context);
                }
            }
                break;
            case R.id.button1:
                // Cancelling clears isReporting, so a later confirm press sends no report.
                isReporting = false;
                reportDialog.dismiss();
                break;
            case R.id.button2:
                reportDialog.dismiss();
                // Task 265 reads commentPosition, which still holds the index set by the swipe
                // menu at this point.
                if (isReporting) {
                    newTask(265);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查点评内容
     *
     * @return 错误提示，内容有效时为 null
     */
    private String checkComment() {
        // Only emptiness is checked; text made of spaces passes.
        if (TextUtils.isEmpty(evaluateEdit.getText().toString())) {
            return "请输入点评内容";
        }
        return null;
    }

    /**
     * 切换价格列表
     */
    public void togglePriceList() {
        priceListView.clearAnimation();
        // Rotates the arrow to 180 degrees when the list opens and back to 0 when it closes, over
        // 200 ms, starting from its current rotation.
        com.nineoldandroids.animation.ObjectAnimator.ofFloat(priceArrow, "rotation", new float[]{priceExpanded ? 180 : 0}).setDuration(200L).start();
        priceListView.setVisibility(priceExpanded ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);
        // Every task shows the loading indicator when it starts, whatever its id.
        showLoading();
    }

    @Override
    public Object onTaskLoading(int taskId) {
        Object result = null;

        if (taskId == 256) {
            detailRequest.clearParams();
            detailRequest.addParam("serviceId", serviceId);
            result = request(detailRequest);
        } else if (taskId == 258) {
            moreCommentsRequest.clearParams();
            moreCommentsRequest.addParam("transactionId", serviceId);
            moreCommentsRequest.addParam("transactionType", "1");
            // The page number goes as text, for example "2" for the first paged load after the
            // detail.
            moreCommentsRequest.addParam("pageNo", new StringBuilder(String.valueOf(pageNo)).toString());
            result = request(moreCommentsRequest);
        } else if (taskId == 274) {
            evaluateRequest.clearParams();
            // Uses the id from the loaded service, so a comment can only be posted after task 256
            // has bound a detail.
            evaluateRequest.addParam("transactionId", service.getServiceId());
            evaluateRequest.addParam("transactionType", "1");
            // The rating is sent as a float string, for example 3.5 stars becomes "3.5".
            evaluateRequest.addParam("commentGrade", String.valueOf(commentRatingBar.getRating()));
            evaluateRequest.addParam("commentContent", evaluateEdit.getText().toString());
            result = request(evaluateRequest);
        } else if (taskId == 264) {
            deleteCommentRequest.clearParams();
            // 下标对应列表中显示的全部评论（包含分页加载的评论）
            deleteCommentRequest.addParam("commentId", commentList.get(commentPosition).getCommentId());
            // Deletion sends comment type "2" with the id of the comment at commentPosition.
            deleteCommentRequest.addParam("commentType", "2");
            // Reset right after reading so a stale index is not used by a later delete or report.
            commentPosition = -1;
            result = request(deleteCommentRequest);
        } else if (taskId == 265) {
            reportRequest.clearParams();
            reportRequest.addParam("transactionId", commentList.get(commentPosition).getCommentId());
            // A report sends transaction type "4" with the comment id as the transaction id.
            reportRequest.addParam("transactionType", "4");
            commentPosition = -1;
            result = request(reportRequest);
        } else {
            result = super.onTaskLoading(taskId);
        }
        return result;
    }

    @Override
    public void onTaskFinish(int taskId, Object result) {
        super.onTaskFinish(taskId, result);
        // The paging flag is restored for task 258 and for -1 before the result is checked, so a
        // failed page load does not block the next one.
        if (taskId == 258 || taskId == -1) {
            canLoadMore = true;
        }
        if (initialized == false) {
            initialized = true;
        }
        ApiResult jo = new ApiResult(result);
        // Any failed task hides the comment dialog and shows the server's message as a long toast.
        if (jo.isSuccess() == false) {
            commentDialog.hide();
            ToastUtil.showLongToast(jo.getMessage());
        } else {
            if (taskId == 256) {
                detail = jo.getServiceDetail();
                // A reply without a detail leaves the views as they were, and on the first load
                // the content stays hidden.
                if (detail != null) {
                    bindDetail();
                    initShare(detail);
                    setContentHidden(false);
                }
            } else if (taskId == 274) {
                // After a comment is posted the text and rating are cleared, the dialog closes and
                // message 16 is sent to the handler 500 ms later.
                evaluateEdit.setText("");
                commentRatingBar.setRating(0);
                ToastUtil.showShortToast(jo.getString("msg"));
                commentDialog.dismiss();
               handler.sendEmptyMessageDelayed(16, 500);
            } else if (taskId == 258 || taskId == 265 || taskId == 264) {
                // Tasks 258, 264 and 265 all read a comment page from the reply; nothing in this
                // branch except the no-more hint changes when that page is null.
                CommentPageBean m = jo.getCommentPage();

                if (m != null) {
                    if (taskId == 258) {
                        canLoadMore = true;
                        // Example: a page reporting current page 2 and not last sets pageNo to 3;
                        // on the last page pageNo stays as it was and onBottom stops requesting.
                        isLastPage = m.isLastPage();
                        if (!isLastPage) {
                            pageNo = m.getCurrentPage() + 1;
                        }
                        if (CollectionUtils.isEmpty(m.getRelatedCommentsList()) == false) {
                            commentList.addAll(m.getRelatedCommentsList());
                        }
                        // New comments are appended to the same commentList that the adapter built
                        // in bindComments shows.
                        commentAdapter.notifyDataSetChanged();
                    } else if (taskId == 264 || taskId == 265) {
                        ToastUtil.showShortToast(jo.getString("msg"));
                       handler.sendEmptyMessageDelayed(16, 500);
                    }
                }
                // The no-more hint is visible exactly when the last page has been reached.
                noMoreText.setVisibility(isLastPage ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onBottom() {
        // canLoadMore is cleared before the request and set back when the 258 task finishes, so
        // only one page load runs at a time.
        if (canLoadMore && !isLastPage) {
            canLoadMore = false;
            newTask(258);
        }
    }

    @Override
    public void onTop() {
        // At the very top the title shrinks to scale 0 and the back-to-top button is hidden.
        CommonUtils.setViewScale(titleText, 0.0F);
        topButton.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(float persent) {
        // A full scroll value of 1.0 is held at 0.98 for the title scale; any other value, such as
        // 0.5, is used unchanged.
        float per = persent == 1.0F ? 0.98F : persent;
        CommonUtils.setViewScale(titleText, per);
        // The back-to-top button shows while the top bar overlaps the comments section and hides
        // otherwise.
        if (CommonUtils.isVerticallyOverlapping(getViewById(R.id.rl_top), getViewById(R.id.rly_comments))) {
            topButton.setVisibility(View.VISIBLE);
        } else {
            topButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (imagePager != null) {
            // Pager auto-scroll stops while the screen is paused and is resumed in onResume.
            imagePager.stopScroll();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (scrollView != null) {
            // The detail is requested on every resume, including the first one after onCreate, so
            // the screen reflects changes made in screens opened from here.
            newTask(256);
        }
        if (imagePager != null) {
            imagePager.resumeScroll();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareDialog != null) {
            // Results are passed to the share dialog first, before the booking result is handled.
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    finish();
                    return;
            }
        }
    }

    public void onShare(View view) {
        if (shareDialog != null) {
            shareDialog.show();
        }
    }

    public void initShare(ServiceDetailBean bean) {
        // Sharing is set up only when the detail has a share URL, using the service theme, that
        // URL and the intro; otherwise shareDialog stays null and onShare does nothing.
        if (!TextUtils.isEmpty(bean.getShareUrl())) {
            String dc = bean.getPublishServiceDetail().getServiceTheme();
            String dd = bean.getPublishServiceDetail().getServiceIntro();
            shareDialog = ShareDialog.create(context).setContent(dc, bean.getShareUrl(), dd, null);
        }
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu mMenu, int index) {
        switch (index) {
            case 0:
                // The id of the first menu item is compared with the current user's vid: a match
                // deletes the comment at once with task 264, any other value asks for report
                // confirmation first; commentPosition is stored before either path.
                Object tag = mMenu.getMenuItem(0).getId();
                this.commentPosition = position;
                if (tag.equals(UserCache.getCurrentUser().getUserVid())) {
                    newTask(264);
                } else {
                    reportDialog.setDialogTitle("举报");
                    reportDialog.setMessage("您确定要举报吗?");
                    isReporting = true;
                    reportDialog.show();
                }
                break;

        }
    }

    @Override
    public void finish() {
        // Returns RESULT_OK to the caller only when dataChanged is true.
        if(dataChanged){
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * One map is reused for every collect call.
     */
    private HashMap<String, String> collectParams = new HashMap<String, String>();

    private void collect() {
        // Cleared first so each call sends only transaction type "1" and this service's id.
        collectParams.clear();
        collectParams.put("transactionType", "1");
        collectParams.put("transactionId", serviceId);
        // The reply is handled by ServiceDetailCollectCallback, which is given this activity.
        HttpHelper.request(this, ApiUrls.collectRecordUrl, collectParams, new ServiceDetailCollectCallback(this));
    }

}
