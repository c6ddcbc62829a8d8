/*
 * Shows a paged, pull-to-refresh list of a user's invites, either those the user published
 * (inviteType 1) or those the user joined (any other value), and lets the viewer open or praise a
 * row. initData reads the arguments written by newInstance, and initView wires the list and starts
 * task 256. Pull-to-refresh runs task 257, and reaching the last row runs task 258 while lastPage
 * is false. onTaskLoading builds the request for each task id, and onTaskFinish merges the
 * returned page into invites, the list the adapter was built with. Task 279 praises the row at
 * selectedPosition, updates that row and plays the favorite icon animation.
 */
package com.evtafen.mitu.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.MInviteDetailActivity;
import com.evtafen.mitu.R;
import com.evtafen.mitu.adapter.NearbyListAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseFragment;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.InviteBean;
import com.evtafen.mitu.beans.PraiseBean;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.beans.pagebean.InvitePageBean;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MUserInviteFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {


    /**
     * User whose invites are listed, read from the arguments. Its userVid goes with every page
     * request, and it picks the pronoun used in the empty text.
     */
    private UserBean user;


    NearbyListAdapter<InviteBean> adapter;
    private PullToRefreshListView listView;
    /**
     * Rows shown by the adapter. Page-1 loads clear it, and later pages are appended to it. Each
     * change is followed by notifyDataSetChanged.
     */
    private List<InviteBean> invites = new ArrayList<InviteBean>();
    private EmptyView emptyView;
    private String emptyText = "";

    /**
     * Rows from the latest list response, taken from the published or applied list according to
     * inviteType. It is null when the response carried no page.
     */
    private List<InviteBean> pageInvites;
    /**
     * Page number that task 258 requests. A page-1 load sets it to 2, and after that it is
     * currentPage + 1 while pages remain. For example, a response with currentPage 2 that is not
     * the last page sets it to 3.
     */
    private int pageNo = 1;
    /**
     * When true, onLastItemVisible starts no more loads. Only a non-empty list response updates
     * it.
     */
    private boolean lastPage = false;

    private int inviteType; //1:主动发起,2:被动参与

    ImageView favoriteIcon;
    private Animation inAnimation = null;
    private Animation outAnimation = null;

    /**
     * A single listener handles both the in and out favorite animations.
     */
    private Animation.AnimationListener animationListener = new MUserInviteAnimationListener(this);

    private ApiRequest currentRequest;
    /**
     * Index into invites that task 279 praises. It is -1 until set. The field is package-visible,
     * so other classes in this package can set it.
     */
    int selectedPosition = -1;
    /**
     * Row captured when the praise request is built, so onTaskFinish updates that same object
     * rather than reading invites again by index.
     */
    private InviteBean praiseBean;

    private Handler handler = new MUserInviteHandler(this);

    /**
     * Row opened in the detail screen. onActivityResult reads it back for request code 1.
     */
    private int clickedPosition = -1;

    /**
     * initData reads the user and the type back from these argument keys, so the fragment needs
     * these arguments before initData runs.
     */
    public static MUserInviteFragment newInstance(UserBean user, int type) {
        MUserInviteFragment f = new MUserInviteFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("UserBean", user);
        bundle.putInt("type", type);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int setContentLayout() {
        return R.layout.layout_fragment_invites_raises;
    }

    @Override
    protected void initData() {
        super.initData();

        user = (UserBean) getArguments().getSerializable("UserBean");
        inviteType = (Integer) getArguments().getSerializable("type");

        adapter = new NearbyListAdapter<InviteBean>(context, invites, handler);
    }

    @Override
    protected void initView(final View view) {
        super.initView(view);

        String prefix = "";
        if (UserCache.isCurrentUser(user))
            prefix = "您";
        else
            prefix = user.getUserSex() == 2 ? "她" : "他";
        // Example: for the current user with inviteType 1, the text is the "您" prefix followed by
        // the not-yet-published message. The empty view starts blank and gets this text only after
        // a task finishes.
        emptyText = prefix + (inviteType == 1 ? "还没有发布约秘" : "还没有参与约秘");
        emptyView = new EmptyView(context);
        emptyView.setEmptyView("", 0);
        listView = getViewById(view,
                R.id.ptr_listview);
        listView.setAdapter(adapter);
        setPullRefreshView(listView);
        listView.setEmptyView(emptyView);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnLastItemVisibleListener(this);

        favoriteIcon = getViewById(view,
                R.id.iv_favorite_center);
        // Both animations are loaded once here, share one listener and are reused for every
        // praise.
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.favorite_in);
        inAnimation.setAnimationListener(animationListener);

        outAnimation = AnimationUtils.loadAnimation(context, R.anim.favorite_out);
        outAnimation.setAnimationListener(animationListener);

        newTask(256);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with id -1 are ignored. The row id, not the position, is used as the adapter index.
        if (id > -1) {
            clickedPosition = (int) id;
            Intent intent = new Intent(context, MInviteDetailActivity.class);
            intent.putExtra("InviteId", adapter.getItem(clickedPosition).getInviteId());
            // Request code 1 matches the case handled in onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onLastItemVisible() {
        if (!lastPage)
            newTask(258);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        newTask(257);
    }

    @Override
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);
        // the praise task runs without a loading indicator
        if (taskId != 279)
            showLoading();
    }

    @Override
    public Object onTaskLoading(int taskId) {

        // The list request is picked on every call from inviteType.
        currentRequest = inviteType == 1 ? publishedRequest : appliedRequest;

        // The praise branch returns before the list request's parameters are cleared, so a praise
        // leaves the list request untouched.
        if (taskId == 279) {
            praiseRequest.clearParams();
            // selectedPosition must be a valid index into invites here; -1 would throw.
            praiseBean = invites.get(selectedPosition);
            praiseRequest.addParam("transactionId", praiseBean.getInviteId());
            praiseRequest.addParam("transactionType", "1");
            return request(praiseRequest);
        }

        currentRequest.clearParams();

        // Tasks 256 and 257 always ask for page 1, and task 258 asks for pageNo. Every page holds
        // 12 rows.
        if (taskId == 256 || taskId == 257)
            currentRequest.addParam("pageNo", "1");
        else
            currentRequest.addParam("pageNo", pageNo + "");
        currentRequest.addParam("pageSize", "12");
        currentRequest.addParam("userVid", user.getUserVid());

        return request(currentRequest);
    }

    @Override
    public void onTaskFinish(final int taskId, Object result) {
        super.onTaskFinish(taskId, result);

        final ApiResult apiResult = new ApiResult(result);

        if (apiResult.isOk()) {

            // The server's praise state is copied onto the captured row. The icon is then made
            // visible and animates in when the row is now praised, and out when it is not.
            if (taskId == 279) {
                PraiseBean praise = apiResult.getPraise();
                if (praise != null) {
                    praiseBean.setIfHavePraised(praise.isIfHavePraised());
                    praiseBean.setAmountPraiseThis(praise.getAmountPraiseThis());

                    favoriteIcon.setVisibility(View.VISIBLE);
                    if (praise.isIfHavePraised())
                        favoriteIcon.startAnimation(inAnimation);
                    else
                        favoriteIcon.startAnimation(outAnimation);
                }
                // Returning here keeps a praise result from touching the list or the empty text.
                return;
            }

            InvitePageBean page = apiResult.getInvitePage();

            pageInvites = page == null ? null
                    : (inviteType == 1 ? page.getMyPublishedInviteList() : page.getMyApplyInviteList());

            // A missing or empty page leaves pageNo and lastPage as they were; on a page-1 load
            // it also clears the old rows.
            if (page != null && !CollectionUtils.isEmpty(pageInvites)) {
                lastPage = page.isLastPage();

                // A page-1 response sets pageNo to 2 whatever currentPage it reports, and it
                // replaces the old rows instead of adding to them.
                if (taskId == 256 || taskId == 257) {
                    pageNo = 2;
                    invites.clear();
                } else if (taskId == 258) {
                    // When task 258 hits the last page, pageNo stays as it is, and the lastPage
                    // check blocks further loads.
                    if (!lastPage)
                        pageNo = page.getCurrentPage() + 1;
                }

                invites.addAll(pageInvites);
                adapter.notifyDataSetChanged();
            } else if (taskId == 256 || taskId == 257) {
                invites.clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            ToastUtil.showLongToast(apiResult.getErrorMessage());
        }

        // The empty text is set after every list task, failures included.
        if (emptyView != null) {
            emptyView.setEmptyView(emptyText, 0);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case 1:
                if (data != null) {
                    String commentNumber = data.getStringExtra("AmountComment");
                    String praiseNumber = data.getStringExtra("AmountPraise");
                    boolean ifHavePraised = data.getBooleanExtra("IfHavePraised", false);

                    // The browse count goes up by one for each returned visit. The comment and
                    // praise counts come from the result, and the praised flag is false when the
                    // extra is absent.
                    invites.get(clickedPosition).setBrowserNumber(invites.get(clickedPosition)
                            .getBrowserNumber() + 1);
                    invites.get(clickedPosition).setCommentsNumber(commentNumber);
                    invites.get(clickedPosition).setAmountPraiseThis(praiseNumber);
                    invites.get(clickedPosition).setIfHavePraised(ifHavePraised);

                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The request objects are reused across calls, and onTaskLoading clears their parameters
     * before each use.
     */
    private final ApiRequest publishedRequest = new ApiRequest(ApiUrls
            .myPublishInviteListUrl, HttpMethod.POST);  //主动发起
    private final ApiRequest appliedRequest = new ApiRequest(ApiUrls
            .myApplyInviteListUrl, HttpMethod.POST);   //被动参与
    ApiRequest praiseRequest = new ApiRequest(ApiUrls
            .praiseTransactionUrl, HttpMethod.POST);   //点赞
}
