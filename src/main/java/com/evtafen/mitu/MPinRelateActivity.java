/*
 * Lists group-buy invites related to one PinId in a pull-to-refresh list with paging. PinType 2 or
 * 3 selects the list endpoint. Task 256 loads the first page on open, 257 reloads it on pull, and
 * 258 fetches the next page when the last row becomes visible. onTaskFinish replaces or appends
 * rows in invites, which the adapter shows, and tapping a row opens MPinDetailActivity for that
 * InviteId.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.RelateFightAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.InviteBean;
import com.evtafen.mitu.beans.pagebean.InvitePageBean;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关拼团
 */
public class MPinRelateActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener<ListView> {
    private EmptyView emptyView;
    private PullToRefreshListView listView;

    private RelateFightAdapter<InviteBean> inviteAdapter;

    private String pinId;
    private int pinType;
    /**
     * Page asked for by the next task 258; set to 2 after a first-page load and to currentPage + 1
     * after a later page that is not the last.
     */
    private int pageNo = 1;
    /**
     * When true, reaching the end of the list starts no more loads.
     */
    private boolean lastPage = false;

    private final List<InviteBean> invites = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContainerView(R.layout.act_pin_relate);

        setMTitle("更多拼团");
    }

    @Override
    protected void initData() {
        this.pinId = getIntent().getStringExtra("PinId");
        this.pinType = getIntent().getIntExtra("PinType", 0);

        this.inviteAdapter = new RelateFightAdapter<>(context, invites);

        // Any other PinType leaves pinRequest null, and every task then returns null data.
        if (pinType == 2) {
            this.pinRequest = new ApiRequest(ApiUrls.pinTravelListUrl, HttpMethod.POST);
        } else if (pinType == 3) {
            this.pinRequest = new ApiRequest(ApiUrls.pinCheapListUrl, HttpMethod.POST);
        }
    }

    @Override
    protected void initView() {
        this.emptyView = new EmptyView(context);
        // Blank until the first successful response, so no not-found text shows while loading.
        this.emptyView.setEmptyView("", 0);
        this.listView = getViewById(R.id.ptr_service_list);
        setPullRefreshView(listView);
        this.listView.setEmptyView(emptyView);

        this.listView.setAdapter(inviteAdapter);
        this.listView.setOnRefreshListener(this);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnLastItemVisibleListener(this);
        newTask(256);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A row id of -1, as ListView reports for header rows, is skipped; other ids are used as
        // indexes into invites, so the adapter's ids must match positions.
        if (id > -1) {
            Intent intent = new Intent(context, MPinDetailActivity.class);
            intent.putExtra("InviteId", invites.get((int) id).getInviteId());
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        newTask(257);
    }

    @Override
    public void onLastItemVisible() {
        if (!lastPage) {
            newTask(258);
        }
    }

    @Override
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);
        showLoading();
    }

    @Override
    public Object onTaskLoading(int taskId) {
        if (pinRequest == null) {
            return null;
        }

        pinRequest.clearParams();

        pinRequest.addParam("transactionId", this.pinId);
        pinRequest.addParam("transactionType", pinType + "");

        // Tasks 256 and 257 send no pageNo and so ask for the first page.
        if (taskId == 258) {
            pinRequest.addParam("pageNo", pageNo+"");
        }

        return request(pinRequest);
    }

    @Override
    public void onTaskFinish(int taskId, Object data) {
        super.onTaskFinish(taskId, data);
        // Stops the refresh indicator before the result check, so it also stops on failure.
        listView.onRefreshComplete();

        ApiResult result = new ApiResult(data);
        if (!result.isOk()) {
            ToastUtil.showLongToast(result.getErrorMessage());
            return;
        }

        InvitePageBean pageBean = result.getInvitePage();

        // An empty or missing page leaves pageNo and lastPage as they were; on a page-1 load it
        // also clears the old rows.
        if (pageBean != null && !CollectionUtils.isEmpty(pageBean.getPinRecordList())) {
            this.lastPage = pageBean.isLastPage();

            // Example: after a first page, a 258 load of page 2 that is not the last sets pageNo
            // to 3; if page 2 is the last, pageNo stays and lastPage blocks further loads.
            if (taskId == 256 || taskId == 257) {
                this.pageNo = 2;
                this.invites.clear();
            } else if (taskId == 258) {
                if(!lastPage){
                    this.pageNo = pageBean.getCurrentPage() + 1;
                }
            }

            this.invites.addAll(pageBean.getPinRecordList());

            this.inviteAdapter.notifyDataSetChanged();
        } else if (taskId == 256 || taskId == 257) {
            this.invites.clear();
            this.inviteAdapter.notifyDataSetChanged();
        }

        // Set after every successful response, including ones that returned rows.
        emptyView.setEmptyView("抱歉,没有搜到相关信息", 0);
    }

    ApiRequest pinRequest = null;
}
