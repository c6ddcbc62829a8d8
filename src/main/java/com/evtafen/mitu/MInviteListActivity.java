/*
 * Shows a paged, pull-to-refresh list of invites, optionally narrowed to one theme and a keyword,
 * and lets the user praise a row or open it. Every load and praise goes through newTask:
 * onTaskLoading builds the request and onTaskFinish applies the answer to inviteList, nextPage and
 * lastPage, which the adapter reads. Pulling down, or returning from the add screen with data,
 * reloads page 1. Reaching the last visible row requests nextPage until the server reports the
 * last page. A praise answer is written onto the row captured when its request was built, and
 * returning from a detail screen copies updated counts onto the row at detailIndex.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.NearbyListAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.InviteBean;
import com.evtafen.mitu.beans.PraiseBean;
import com.evtafen.mitu.beans.ThemeTypeBean;
import com.evtafen.mitu.beans.pagebean.InvitePageBean;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description:邀约列表界面
 * 
 */
public class MInviteListActivity extends BaseActivity implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Set by the list branch of onTaskLoading; any task id outside the four handled ones reaches
     * the end of that method with this unchanged and sends it again.
     */
    ApiRequest currentRequest;

    private PullToRefreshListView listView;
    private EmptyView emptyView;//空视图控件
    /**
     * Read from the "PageType" extra; it only changes the title, since the theme id is sent with
     * every list request either way.
     */
    private int pageType = 0;//列表的类型，1为专题邀约
    /**
     * Defaults to id "0" when the intent has no "ThemeType" extra, so it is never null after
     * initData.
     */
    ThemeTypeBean themeType;//专题信息实体
    private String keyWords;//关键字

    NearbyListAdapter<InviteBean> adapter;//邀约列表适配器
    private final List<InviteBean> inviteList = new ArrayList<InviteBean>();//邀约列表
    /**
     * Every successful reload resets this to 2; after a page load it becomes currentPage + 1, and
     * it stays unchanged once lastPage is true.
     */
    private int nextPage = 1;//下一页从第几页开始
    private boolean lastPage = false;//是否为最后一页
    
    /**
     * Row updated when the detail screen returns; -1 or lower makes onActivityResult ignore a
     * detail result.
     */
    int detailIndex=-1;//详情的索引
    ImageView centerImage;//表达收藏的动画视图
    private Button newInviteButton = null;//导航发布邀约
    private Animation favoriteInAnim = null;//喜欢后的动画
    private Animation favoriteOutAnim = null;//取消喜欢后的动画
    private Animation.AnimationListener animationListener = new InviteListAnimationListener(this);
    /**
     * Row in inviteList used when the praise task is built; the row itself is kept in praiseBean
     * so the result is applied to it.
     */
    int praiseIndex = -1;//喜欢的索引
    private InviteBean praiseBean;

    private Handler handler = new InviteListMessageHandler(this);

    /**
     * Tasks 257 and 258 copy these into listRequest, while task 256 sends only the fields set on
     * every call; the keyword is stored here once a list task has run with one.
     */
    HashMap<String, String> listParams = new HashMap<String, String>();//请求参数
    /**
     * Reused by every list task; onTaskLoading clears its params first so values from an earlier
     * page are not sent again.
     */
    ApiRequest listRequest = new ApiRequest(ApiUrls.themeTypeInviteListUrl, HttpMethod.POST);//请求实体
    ApiRequest praiseRequest = new ApiRequest(ApiUrls.praiseTransactionUrl, HttpMethod.POST);//请求实体

    /**
     * newInvite passes the literal 1, which equals this code, so a return from the add screen that
     * carries data reloads the list.
     */
    private static final int REQUEST_ADD_INVITE = 1;
    private static final int REQUEST_DETAIL = 48;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_invite_view);
        adjustTopBar(getViewById(R.id.rl_top));
        // initData must run before initView, because setupViews binds the adapter and initView
        // reads pageType and themeType, all set in initData.
        initData();
        initView();
    }

    /**
     * @Description: 初始化共享的数据和变量
     */
    @Override
    protected void initData() {
        keyWords = getIntent().getStringExtra("keyWords");
        pageType = getIntent().getIntExtra("PageType", 0);
        themeType = (ThemeTypeBean) getIntent().getSerializableExtra("ThemeType");
        if (themeType == null) {
            themeType = new ThemeTypeBean("0", "约伴");
        }

        // The adapter reads inviteList directly, so each later change to that list is followed by
        // notifyDataSetChanged.
        adapter = new NearbyListAdapter<InviteBean>(context, inviteList, handler);
    }

    /**
     * @Description: 初始化视图
     */
    @Override
    protected void initView() {
        // Theme pages put the theme name before the fixed suffix; any other pageType uses the
        // plain title.
        if (pageType == 1) {
            setMTitle(themeType.getTypeName() + "·约伴");
        } else {
            setMTitle("约伴");
        }

        setupViews();
        // The first load uses task 256, which fetches page 1 and scrolls to the top.
        newTask(256);
    }

    /**
     * 
     * @Description:初始化视图控件的属性
     *
     */
    private void setupViews() {
        newInviteButton = getViewById(R.id.btn_new_invite);
        newInviteButton.setText("发约伴");

        emptyView = new EmptyView(context);
        // Starts with a blank message; the no-result text is set only after a list answer
        // succeeds, so it does not show before the first load.
        emptyView.setEmptyView("", 0);
        listView = getViewById(R.id.ptr_invite);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnItemClickListener(new InviteListItemClickListener(this));
        centerImage = getViewById(R.id.iv_favorite_center);

        favoriteInAnim = AnimationUtils.loadAnimation(context, R.anim.favorite_in);
        favoriteInAnim.setAnimationListener(animationListener);

        favoriteOutAnim = AnimationUtils.loadAnimation(context, R.anim.favorite_out);
        favoriteOutAnim.setAnimationListener(animationListener);
    }

    public void newInvite(View view) {
        // Three outcomes: not logged in opens login, logged in without a bound phone opens phone
        // binding, otherwise the add screen opens with the current theme and its result is
        // awaited.
        if (UserCache.isLoggedIn()) {
            if (!TextUtils.isEmpty(UserCache.getCurrentUser().getUserPhone())) {
                Intent intent = new Intent(context, MInviteAddActivity.class);
                intent.putExtra("ThemeTypeBean", themeType);
                startActivityForResult(intent, 1);
            } else {
                ActivityLauncher.startActivityPlain(context, MUserPhoneBindActivity.class);
            }
        } else {
            ActivityLauncher.startLogin(context);
        }
    }

    /**
     * @Description: 滑动到最后一项可见
     */
    @Override
    public void onLastItemVisible() {
        // Once the last page has been loaded, scrolling to the end sends no further request.
        if (!lastPage) {
            newTask(258);
        }
    }

    /**
     * @Description: 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        newTask(256);
    }

    /**
     * @Description: 请求开始的回调
     */
    @Override
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);
        // Praise toggles (279) run without the loading indicator; list loads show it.
        if (taskId != 279) {
            showLoading();
        }
    }

    /**
     * @Description: 请求中
     */
    @Override
    public Object onTaskLoading(int taskId) {
        Object result;
        if (taskId == 256 || taskId == 257 || taskId == 258 || taskId == 279) {
            if (taskId == 279) {
                praiseRequest.clearParams();
                // praiseIndex must point into inviteList when this runs, or get throws
                // IndexOutOfBoundsException.
                praiseBean = inviteList.get(praiseIndex);
                praiseRequest.addParam("transactionId", praiseBean.getInviteId());
                praiseRequest.addParam("transactionType", "1");
                result = request(praiseRequest);
                return result;
            } else {
                listRequest.clearParams();
                // Example: after a refresh nextPage is 2, so task 258 asks for pageNo 2, while
                // tasks 256 and 257 always ask for page 1.
                int pageNo = 1;//默认刷新第一页
                if ((taskId == 256)) {
                    //刷新头部
                } else if (taskId == 258) {
                    pageNo = nextPage;//加载下一页
                    listRequest.addParams(listParams);
                } else if (taskId == 257) {
                    //刷新列表
                    listRequest.addParams(listParams);

                }
                // Location, page, theme id and any keyword are set on every list task, whichever
                // branch ran above.
                listRequest.addParam("myPositionLongitude", UserCache.longitude + "");
                listRequest.addParam("myPositionLatitude", UserCache.latitude + "");
                listRequest.addParam("pageNo", pageNo + "");
                listRequest.addParam("themeType", themeType.getTypeId() + "");

                if (!TextUtils.isEmpty(keyWords)) {
                    listParams.put("keyWords", keyWords);
                    listRequest.addParam("keyWords", keyWords);
                }
                currentRequest = listRequest;
            }
        }
        // Any other task id arrives here with currentRequest unchanged and sends the last stored
        // list request.
        return request(currentRequest);

    }

    /**
     * @Description:请求完成，刷新UI
     */
    @Override
    public void onTaskFinish(int taskId, Object result) {
        super.onTaskFinish(taskId, result);
        ApiResult apiResult= new ApiResult(result);
        // On failure the pull indicator is still closed, and the list and paging state stay as
        // they were.
        if (!apiResult.isOk()) {
            listView.onRefreshComplete();
            ToastUtil.showLongToast(apiResult.getErrorMessage());
        } else {
                if ((taskId == 256) || (taskId == 257) || (taskId == 258) || taskId == 279) {
                listView.onRefreshComplete();
                if (taskId == 279) {
                    PraiseBean bean = apiResult.getPraise();
                    if (bean != null) {
                        // The praise flag and count come from the server answer rather than a
                        // local toggle; the center image then plays the in or out animation
                        // according to the new flag.
                        praiseBean.setIfHavePraised(bean.isIfHavePraised());
                        praiseBean.setAmountPraiseThis(bean.getAmountPraiseThis());
                        centerImage.setVisibility(View.VISIBLE);
                        if (bean.isIfHavePraised()) {
                            centerImage.startAnimation(favoriteInAnim);
                        } else {
                            centerImage.startAnimation(favoriteOutAnim);
                        }
                    }
                } else {
                    InvitePageBean page = apiResult.getInvitePage();
                    if (page != null) {
                        // Taken from every list answer; this is what stops onLastItemVisible from
                        // requesting more.
                        lastPage = page.isLastPage();

                        if ((taskId == 256) || (taskId == 257)) {
                            // A reload restarts paging: page 1 was just fetched, so the next page
                            // is 2, and the old rows are dropped before the new ones are appended.
                            nextPage = 2;
                            inviteList.clear();
                        } else if (taskId == 258) {
                            if (!lastPage) {
                                // Example: currentPage 3 that is not the last gives nextPage 4;
                                // when the server marks the last page, nextPage is left as it was.
                                nextPage = page.getCurrentPage() + 1;
                            }
                        }
                        if (!CollectionUtils.isEmpty(page.getInviteRecordList())) {
                            inviteList.addAll(page.getInviteRecordList());
                        }
                        adapter.notifyDataSetChanged();
                        // Only reloads jump back to the first row; appending a page keeps the
                        // scroll position.
                        if ((taskId != 258)) {
                            //刷新时才有这个回到第一条
                            listView.getRefreshableView().setSelection(0);
                        }
                    }
                    // Set after every successful list answer, even when no page came back.
                    emptyView.setEmptyView("抱歉,没有搜到相关信息", 0);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {

            if (requestCode == REQUEST_DETAIL) {
                if (data == null || adapter == null || detailIndex <= -1) {
                    return;
                }

                // The detail screen can ask to go home; this screen passes that on to its own
                // caller with CurrentIndex 1 and TransactionType "2" and closes.
                if (data.getBooleanExtra("Jump2Home", false)) {
                    Intent i = new Intent();
                    i.putExtra("Jump2Home", true);
                    i.putExtra("CurrentIndex", 1);
                    i.putExtra("TransactionType", "2");
                    setResult(RESULT_OK, i);
                    finish();
                } else {
                    // Otherwise the opened row is updated in place: browse count plus one, and
                    // comment count, praise count and praise flag copied from the extras, with no
                    // reload.
                    inviteList.get(detailIndex).setBrowserNumber(inviteList.get(detailIndex).getBrowserNumber() + 1);
                    inviteList.get(detailIndex).setCommentsNumber(data.getStringExtra("AmountComment"));
                    inviteList.get(detailIndex).setAmountPraiseThis(data.getStringExtra("AmountPraise"));
                    inviteList.get(detailIndex).setIfHavePraised(data.getBooleanExtra("IfHavePraised", false));
                    adapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_ADD_INVITE) {
                // Reloads page 1 with the saved listParams.
                newTask(257);
            }
        }
    }
}
