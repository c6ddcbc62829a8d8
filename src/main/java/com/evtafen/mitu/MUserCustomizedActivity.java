/*
 * Lists the user's customized trips in a pull-to-refresh list, twelve per page. Task 256 is the
 * first load with a loading indicator, 257 reloads page 1 on a pull or whenever the screen returns
 * from another one, and 258 fetches the next page when the last row shows. Each task builds the
 * same POST in onTaskLoading, and onTaskFinish merges the reply into items, which the adapter
 * displays. pageNo and lastPage hold the paging state between tasks.
 */
package com.evtafen.mitu;

import android.os.Bundle;
import android.widget.ListView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.CustomizedTravelAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.CustomizedTravelBean;
import com.evtafen.mitu.beans.pagebean.CustomizedTravelPageBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的定制：每条定制显示状态，可查看方案或去付款
 */
public class MUserCustomizedActivity extends BaseActivity implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private PullToRefreshListView listView;
    private CustomizedTravelAdapter<CustomizedTravelBean> adapter;
    private EmptyView emptyView;
    private final List<CustomizedTravelBean> items = new ArrayList<CustomizedTravelBean>();
    private int pageNo = 1;
    private boolean lastPage = false;
    /**
     * Reused by every task; onTaskLoading clears its params before each request.
     */
    private final ApiRequest pageRequest = new ApiRequest(ApiUrls.customTravelListUrl, HttpMethod.POST);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_user_customized);
        setMTitle("我的定制");
        newTask(256);
    }

    @Override
    protected void onRestart() {
        // Coming back reloads only page 1, so rows from later pages are dropped until the user
        // scrolls down again.
        super.onRestart();
        // A plan viewed or paid for may have changed its status.
        newTask(257);
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new CustomizedTravelAdapter<CustomizedTravelBean>(context, items);
    }

    @Override
    protected void initView() {
        super.initView();
        emptyView = new EmptyView(this);
        listView = getViewById(R.id.ptr_listview);
        setPullRefreshView(listView);
        listView.setEmptyView(emptyView);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onLastItemVisible() {
        if (!lastPage) {
            // lastPage stops load-more once the server reports the final page.
            newTask(258);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        newTask(257);
    }

    @Override
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);
        if (taskId == 256) {
            showLoading();
        }
    }

    @Override
    public Object onTaskLoading(int taskId) {
        pageRequest.clearParams();
        // Load-more sends the stored page number; the other tasks always start from page 1 with a
        // fixed page size of 12.
        pageRequest.addParam("pageNo", taskId == 258 ? "" + pageNo : "1");
        pageRequest.addParam("pageSize", "12");
        return request(pageRequest);
    }

    @Override
    public void onTaskFinish(int taskId, Object result) {
        super.onTaskFinish(taskId, result);
        ApiResult apiResult = new ApiResult(result);
        if (!apiResult.isOk()) {
            ToastUtil.showLongToast(apiResult.getErrorMessage());
        } else {
            CustomizedTravelPageBean pageBean = (CustomizedTravelPageBean) apiResult.getBean(CustomizedTravelPageBean.class);
            // A missing or empty page keeps pageNo and lastPage; on a page-1 load it also clears
            // the old rows.
            if (pageBean != null && !CollectionUtils.isEmpty(pageBean.getCustomTravelList())) {
                lastPage = pageBean.isLastPage();
                if (taskId == 256 || taskId == 257) {
                    // After a page-1 load the next load-more asks for page 2, and the old rows
                    // give way to the new ones.
                    pageNo = 2;
                    items.clear();
                } else if (!lastPage) {
                    // Example: currentPage 4 that is not last sets pageNo to 5.
                    pageNo = pageBean.getCurrentPage() + 1;
                }
                items.addAll(pageBean.getCustomTravelList());
                adapter.notifyDataSetChanged();
            } else if (taskId == 256 || taskId == 257) {
                items.clear();
                adapter.notifyDataSetChanged();
            }
        }
        // Set after every reply, including failed ones.
        if (emptyView != null) {
            emptyView.setEmptyView("您还没有定制过任何内容", 0);
        }
    }
}
