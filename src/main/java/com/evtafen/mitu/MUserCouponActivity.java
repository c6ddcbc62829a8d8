/*
 * Lists coupons twelve per page with pull refresh and load-more, in one of two modes taken from
 * the launching intent. With type 1 it fetches the coupons usable for the given order, lets a row
 * be toggled through the adapter's selection, and returns that selection when the right-hand
 * button is tapped. Otherwise it lists all the user's coupons with no selection. Tasks 256 (first
 * load), 257 (refresh) and 258 (next page) all pass through onTaskLoading and onTaskFinish, which
 * keep pageNo, lastPage and coupons in step.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.CouponAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.CouponBean;
import com.evtafen.mitu.beans.pagebean.CommPageBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券。type 1 为支付时选择：列出订单 OrderId 可用的券，确定后把 "CouponBean" 和 "index"
 * 交回（未选时为 null 和 -1）；其他情况列出我的全部优惠券。
 */
public class MUserCouponActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private PullToRefreshListView listView;
    private CouponAdapter<CouponBean> adapter;
    private EmptyView emptyView;
    private final List<CouponBean> coupons = new ArrayList<CouponBean>();
    private int pageNo = 1;
    private boolean lastPage = false;
    /**
     * Built in initData, not at declaration, because its URL depends on choosing, which comes from
     * the intent.
     */
    private ApiRequest couponRequest;
    private boolean choosing = false;
    private String orderId;
    /**
     * The choice the payment screen passed in, selected once the list arrives.
     */
    private int chosenIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_user_coupon);
        setMTitle(choosing ? "选择优惠券" : "我的优惠券");
        if (choosing) {
            setRightText("确定");
        }
        newTask(256);
    }

    @Override
    protected void initData() {
        super.initData();
        choosing = getIntent().getIntExtra("type", 0) == 1;
        orderId = getIntent().getStringExtra("OrderId");
        chosenIndex = getIntent().getIntExtra("index", -1);
        couponRequest = new ApiRequest(choosing ? ApiUrls.usefulVoucherListUrl : ApiUrls.myVoucherListUrl, HttpMethod.POST);
        adapter = new CouponAdapter<CouponBean>(context, coupons);
        // The adapter's select mode follows the screen mode: 1 when choosing, 0 otherwise.
        adapter.setSelectMode(choosing ? 1 : 0);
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
        if (choosing) {
            // Rows react to taps only when choosing.
            listView.setOnItemClickListener(this);
        }
    }

    /**
     * The row id, not the position, indexes coupons, so a negative id is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Used and expired coupons cannot be chosen.
        if (id >= 0 && !coupons.get((int) id).isIfHaveUsed() && !coupons.get((int) id).isIfOutOfDate()) {
            adapter.toggleSelected((int) id);
        }
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // The adapter holds the selection, so the result carries whichever row is toggled on at
        // this moment, or none.
        int index = adapter.getSelectedPosition();
        Intent data = new Intent();
        data.putExtra("CouponBean", index > -1 ? coupons.get(index) : null);
        data.putExtra("index", index);
        setResult(RESULT_OK, data);
        finish();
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
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);
        if (taskId == 256) {
            showLoading();
        }
    }

    @Override
    public Object onTaskLoading(int taskId) {
        couponRequest.clearParams();
        if (choosing) {
            // Only the choosing mode sends the order id, since only the usable-coupon list is tied
            // to an order.
            couponRequest.addParam("orderId", orderId);
        }
        // Only load-more sends the stored pageNo; the first load and refresh always request page
        // 1.
        couponRequest.addParam("pageNo", taskId == 258 ? "" + pageNo : "1");
        couponRequest.addParam("pageSize", "12");
        return request(couponRequest);
    }

    @Override
    public void onTaskFinish(int taskId, Object result) {
        super.onTaskFinish(taskId, result);
        ApiResult apiResult = new ApiResult(result);
        if (!apiResult.isOk()) {
            ToastUtil.showLongToast(apiResult.getErrorMessage());
        } else {
            CommPageBean pageBean = (CommPageBean) apiResult.getBean(CommPageBean.class);
            // A missing or empty page keeps pageNo and lastPage; on a page-1 load it also clears
            // the old rows.
            if (pageBean != null && !CollectionUtils.isEmpty(pageBean.getMyVoucherList())) {
                lastPage = pageBean.isLastPage();
                if (taskId == 256 || taskId == 257) {
                    // Page 1 has just arrived, so the next load-more asks for page 2 and the old
                    // rows are replaced.
                    pageNo = 2;
                    coupons.clear();
                } else if (!lastPage) {
                    // Example: currentPage 2 that is not last makes the next load-more ask for
                    // page 3.
                    pageNo = pageBean.getCurrentPage() + 1;
                }
                coupons.addAll(pageBean.getMyVoucherList());
                // The earlier choice is shown again on the first page only.
                if (taskId == 256 && chosenIndex > -1 && chosenIndex < coupons.size()) {
                    // The bounds check skips a passed-in index that no longer fits, for example
                    // chosenIndex 5 when only 3 coupons came back.
                    adapter.toggleSelected(chosenIndex);
                }
                adapter.notifyDataSetChanged();
            } else if (taskId == 256 || taskId == 257) {
                coupons.clear();
                adapter.notifyDataSetChanged();
            }
        }
        if (emptyView != null) {
            // The empty text follows the mode: one message for no usable coupons, another for no
            // coupons at all.
            emptyView.setEmptyView(choosing ? "暂无可用的优惠券" : "您还没有优惠券", 0);
        }
    }
}
