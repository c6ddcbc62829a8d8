/*
 * Lists the user's orders one page at a time, filtered by a status chosen from a drop-down under
 * the title. Three task ids share one request. Task 256 is the first load or a full reload and
 * shows the loading view, 257 is a pull-to-refresh, and 258 fetches the next page when the last
 * row becomes visible. Results go into one list that the adapter also reads, so every change is
 * followed by notifyDataSetChanged. Tapping an order opens its detail screen with request code
 * 513, and a payment reported from there triggers a full reload.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.library.util.DensityUtils;
import com.evtafen.mitu.adapter.RaiseOrderAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.RaiseOrderInfoBean;
import com.evtafen.mitu.beans.pagebean.UserOrderPageBean;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.mitu.views.PopMenu;
import com.evtafen.mitu.views.PopMenuItem;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MUserOrdersActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private PullToRefreshListView listView;
    private RaiseOrderAdapter<RaiseOrderInfoBean> adapter;
    private EmptyView emptyView;
    private PopMenu filterMenu;
    /**
     * Handed to the adapter in initData; rows are changed in place on this list, which is never
     * replaced.
     */
    private List<RaiseOrderInfoBean> orders = new ArrayList<RaiseOrderInfoBean>();
    /**
     * The next page to request for task 258; tasks 256 and 257 always request page 1.
     */
    private int pageNo = 1;
    /**
     * Once the server reports the last page, reaching the end of the list stops starting task 258
     * until a reload or refresh returns a page that isn't the last.
     */
    private boolean lastPage = false;
    private ApiRequest orderRequest = new ApiRequest(ApiUrls.myOrderListUrl, HttpMethod.POST);

    /**
     * Sent as the orderStatus filter with every request; "-1" is the starting value.
     */
    String orderStatus = "-1";

    @Override
    public void onCenterClick(View v) {
        super.onCenterClick(v);
        // The filter menu is built on the first title tap and reused after that; taps on its
        // items, ids 0 to 8, go to OrdersTabListener.
        if (filterMenu == null) {
            filterMenu = new PopMenu(context)
                    .setItemTextColor(R.color.black)
                    .setLayout(R.layout.layout_popmenu_filter)
                    .setMargins(DensityUtils.dp2px(this, 16.0F), DensityUtils.dp2px(this, 16.0F))
                    .addItem(new PopMenuItem(0, 0, "全部"))
                    .addItem(new PopMenuItem(1, 0, "待付款"))
                    .addItem(new PopMenuItem(2, 0, "已付款"))
                    .addItem(new PopMenuItem(3, 0, "已取消"))
                    .addItem(new PopMenuItem(4, 0, "已评价"))
                    .addItem(new PopMenuItem(5, 0, "已提交"))
                    .addItem(new PopMenuItem(6, 0, "处理中"))
                    .addItem(new PopMenuItem(7, 0, "待确认"))
                    .addItem(new PopMenuItem(8, 0, "已退款"))
                    .buildItems();
            filterMenu.setOnItemClickListener(new OrdersTabListener(this));
        }
        filterMenu.showDropDown((View) v.getParent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_user_orders);
        setMTitle("我的订单");
        setMTitleDrawable(R.drawable.ic_city_arrow);
        newTask(256);
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new RaiseOrderAdapter<RaiseOrderInfoBean>(context, orders);
    }

    @Override
    protected void initView() {
        super.initView();
        emptyView = new EmptyView(this);
        listView = getViewById(R.id.ptr_listview);
        setPullRefreshView(listView);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    /**
     * Resets paging and empties the list before loading page 1 again, so rows from the old filter
     * disappear at once.
     */
    public void reloadOrders() {
        lastPage = false;
        pageNo = 1;
        orders.clear();
        adapter.notifyDataSetChanged();
        newTask(256);
    }

    @Override
    public void onLastItemVisible() {
        if (!lastPage) {
            newTask(258);
        }
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        newTask(257);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A negative id is ignored; otherwise the id is used as the index into orders.
        if (id >= 0) {
            ActivityLauncher.startOrderInfo(context, null, orders.get((int) id), 513);
        }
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
        orderRequest.clearParams();
        if ((taskId == 257) || (taskId == 256)) {
            orderRequest.addParam("pageNo", "1");
        } else {
            orderRequest.addParam("pageNo", "" + pageNo);
        }
        orderRequest.addParam("orderStatus", orderStatus);
        // Each page holds 12 orders.
        orderRequest.addParam("pageSize", "12");
        return request(orderRequest);
    }


    @Override
    public void onTaskFinish(int taskId, Object result) {
        super.onTaskFinish(taskId, result);
        ApiResult apiResult = new ApiResult(result);
        if (!apiResult.isOk()) {
            ToastUtil.showLongToast(apiResult.getErrorMessage());
        } else {
            UserOrderPageBean orderPageBean = apiResult.getUserOrderPage();
            // A missing or empty page keeps pageNo and lastPage; on a page-1 load it also clears
            // the old rows.
            if (orderPageBean != null && !CollectionUtils.isEmpty(orderPageBean.getMyTravelOrderList())) {
                // The server decides whether more pages exist. A first load or refresh sets the
                // next page to 2 and drops the old rows. A next-page load sets it to the returned
                // page plus one, so page 3 of many leads to 4, and leaves it unchanged on the last
                // page.
                lastPage = orderPageBean.isLastPage();
                switch (taskId) {
                    case 256:
                    case 257:
                        pageNo = 2;
                        orders.clear();
                        break;
                    case 258:
                        if (!lastPage) {
                            //不是最后一页
                            pageNo = orderPageBean.getCurrentPage() + 1;
                        }
                        break;
                }
                orders.addAll(orderPageBean.getMyTravelOrderList());
                adapter.notifyDataSetChanged();
            } else if (taskId == 256 || taskId == 257) {
                orders.clear();
                adapter.notifyDataSetChanged();
            }
        }
        // The empty view's text is set after every response, errors included.
        if (emptyView != null) {
            emptyView.setEmptyView("暂无订单", 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the detail screen opened from onItemClick returns RESULT_OK with
        // "PaySuccess" set to true.
        if (resultCode == RESULT_OK && requestCode == 513) {
            if (data != null && data.getBooleanExtra("PaySuccess", false)) {
                newTask(256);
            }
        }
    }

}
