/*
 * Shows a paged, pull-to-refresh list of a user's pin entries for one transaction type, started
 * (type 1) or joined, and opens MPinDetailActivity for a tapped row. initData reads user, type and
 * tranType from the arguments set by newInstance. initView builds the empty text, wires the list
 * listeners and starts task 256. Refresh also runs task 256, and reaching the last row runs task
 * 258 while lastPage is false. onTaskLoading fills the single pinRequest, and onTaskFinish merges
 * the page into pins, the list the adapter shows.
 */
package com.evtafen.mitu.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.MPinDetailActivity;
import com.evtafen.mitu.R;
import com.evtafen.mitu.adapter.VisitListAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseFragment;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.InviteBean;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.beans.pagebean.InvitePageBean;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:拼团我发起的和我参与的
 */
public class MUserPinFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private UserBean user;

    private VisitListAdapter<InviteBean> adapter;
    private PullToRefreshListView listView;
    private List<InviteBean> pins = new ArrayList<InviteBean>();
    private EmptyView emptyView;
    private String emptyText = "";

    /**
     * Page that task 258 requests. A page-1 load sets it to 2, and a page that is not the last
     * sets it to currentPage + 1.
     */
    private int pageNo = 1;
    private boolean lastPage = false;

    /**
     * Only the empty text depends on this value; the request does not send it.
     */
    private int type; //1:主动发起,2:被动参与
    /**
     * Sent as transactionType with every page request.
     */
    public int tranType;

    public static MUserPinFragment newInstance(UserBean user, int tranType, int type) {
        MUserPinFragment f = new MUserPinFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("UserBean", user);
        bundle.putInt("tranType", tranType);
        bundle.putInt("type", type);  //1 我发起的,2 我参与的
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
        type = getArguments().getInt("type");
        tranType = getArguments().getInt("tranType");

        adapter = new VisitListAdapter<InviteBean>(context, pins);
    }

    @Override
    protected void initView(final View view) {
        super.initView(view);

        String prefix = "";
        if (UserCache.isCurrentUser(user))
            prefix = "您";
        else
            prefix = user.getUserSex() == 2 ? "她" : "他";
        emptyText = prefix + (type == 1 ? "还没有发布拼团" : "还没有参与拼团");
        emptyView = new EmptyView(context);
        emptyView.setEmptyView("", 0);

        listView = getViewById(view,
                R.id.ptr_listview);
        setPullRefreshView(listView);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnItemClickListener(this);

        newTask(256);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id > -1) {
            Intent intent = new Intent(context, MPinDetailActivity.class);
            // The row id indexes pins directly. Rows with id -1 are skipped.
            intent.putExtra("InviteId", pins.get((int) id).getInviteId());
            startActivity(intent);
        }
    }

    @Override
    public void onLastItemVisible() {
        if (!lastPage)
            newTask(258);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-to-refresh reloads page 1 with the same task id as the first load.
        newTask(256);
    }

    @Override
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);
        // Every task shows the loading indicator.
        showLoading();
    }

    @Override
    public Object onTaskLoading(int taskId) {
        pinRequest.clearParams();

        if (taskId == 256 || taskId == 257)
            pinRequest.addParam("pageNo", "1");
        else
            pinRequest.addParam("pageNo", pageNo + "");
        pinRequest.addParam("transactionType", tranType + "");
        pinRequest.addParam("userVid", user.getUserVid());

        return request(pinRequest);
    }

    @Override
    public void onTaskFinish(final int taskId, Object result) {
        super.onTaskFinish(taskId, result);

        // The pull indicator is stopped for every result, success or failure.
        listView.onRefreshComplete();

        final ApiResult apiResult = new ApiResult(result);

        if (apiResult.isOk()) {
            InvitePageBean page = apiResult.getInvitePage();
            // A non-null page updates lastPage even when its list is empty. On a page-1 load the
            // old rows are still cleared, so the list ends up empty.
            if (page != null) {
                lastPage = page.isLastPage();

                if (taskId == 256 || taskId == 257) {
                    pageNo = 2;
                    pins.clear();
                } else if (taskId == 258) {
                    if (!lastPage)
                        pageNo = page.getCurrentPage() + 1;
                }
                if (!CollectionUtils.isEmpty(page.getMyPinList()))
                    pins.addAll(page.getMyPinList());
                adapter.notifyDataSetChanged();
            }
            // The empty text is set only on success; a failure shows just the toast.
            emptyView.setEmptyView(emptyText, 0);
        } else {
            ToastUtil.showLongToast(apiResult.getErrorMessage());
        }
    }


    /**
     * Shared by every task; onTaskLoading clears its parameters before refilling them.
     */
    final ApiRequest pinRequest = new ApiRequest(ApiUrls.myPinListUrl, HttpMethod.POST);
}
