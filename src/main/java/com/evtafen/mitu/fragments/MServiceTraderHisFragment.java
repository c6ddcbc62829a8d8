/*
 * Shows the trade history as a paged pull-to-refresh list, filtered by an order type chosen in a
 * radio group. Each type keeps its own cached list, and displayList holds a copy of the current
 * type's list for the adapter. Task 256 loads page one at start and on every filter change, and
 * 257 does the same on pull-to-refresh. Task 258 fetches pageNo when the last row becomes visible,
 * and 281 fetches one order's detail and opens it in MServiceTraderInfoActivity.
 */
package com.evtafen.mitu.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.MServiceTraderInfoActivity;
import com.evtafen.mitu.R;
import com.evtafen.mitu.adapter.TraderOrderAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseFragment;
import com.evtafen.mitu.beans.TraderBean;
import com.evtafen.mitu.beans.pagebean.TraderPageBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录
 * 
 */
public class MServiceTraderHisFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView listView;
	private TraderOrderAdapter<TraderBean> adapter;

	/**
	 * Backing list of the adapter; fillDisplayList refills it from one of the three cached lists
	 * below.
	 */
	private final List<TraderBean> displayList = new ArrayList<TraderBean>();
	private final List<TraderBean> allList = new ArrayList<TraderBean>();
	private final List<TraderBean> completeList = new ArrayList<TraderBean>();
	private final List<TraderBean> unhandleList = new ArrayList<TraderBean>();

	private EmptyView emptyView;

	private int orderType = 1; // 1-全部,2-已完成,3-未处理
	/**
	 * Next page for load-more. It is reset to 2 after every page-one load and shared by all order
	 * types.
	 */
	private int pageNo = 1;
	private boolean lastPage = false;

	private final ApiRequest queryRequest = new ApiRequest(
			ApiUrls.serviceOrderHistoryUrl, HttpMethod.POST);

	// 订单详情
	private final ApiRequest detailRequest = new ApiRequest(
			ApiUrls.loadVerifyOrderInfoUrl, HttpMethod.POST);

	/**
	 * Set on item click just before task 281, so the detail request knows which order to fetch.
	 */
	private String selectedOrderId = "";

	@Override
	protected int setContentLayout() {
		return R.layout.layout_fragment_trader_his;
	}

	@Override
	protected void initData() {

		adapter = new TraderOrderAdapter<TraderBean>(context, displayList);
	}

	@Override
	protected void initView(View v) {
		emptyView = new EmptyView(context);
		emptyView.setEmptyView("", 0);

		listView = getViewById(v, R.id.ptr_service_traderhis);
		setPullRefreshView(listView);
		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnLastItemVisibleListener(this);
		listView.getRefreshableView().setDivider(
				getResources().getDrawable(R.drawable.line_horizontal));

		newTask(256);

		RadioGroup serviceRg = getViewById(v, R.id.rb_trader_status);
		serviceRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				selectStatus(checkedId);
			}
		});
	}

	/**
	 * An id outside the group leaves orderType unchanged. The cached list for the new type is
	 * shown at once; page one is then reloaded and replaces it.
	 */
	void selectStatus(int resId) {
		if (resId == R.id.rb_trader_all) {
			orderType = 1;
		} else if (resId == R.id.rb_trader_complete) {
			orderType = 2;
		} else if (resId == R.id.rb_trader_unhandle) {
			orderType = 3;
		}
		fillDisplayList(null);
		adapter.notifyDataSetChanged();
		newTask(256);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 查询订单详情
		if(id > -1){
			// Uses the row id as an index into displayList.
			selectedOrderId = displayList.get((int)id).getOrderId();
			newTask(281);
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
		if (taskId == 281) {
			detailRequest.clearParams();
			detailRequest.addParam("orderId", selectedOrderId);
			return request(detailRequest);
		} else {
			queryRequest.clearParams();
			// Any task other than 281 queries the history for the current orderType; 256 and 257
			// ask for page 1, and 258 asks for pageNo.
			queryRequest.addParam("orderType", orderType + "");
			if (taskId == 256 || taskId == 257) {
				queryRequest.addParam("pageNo", "1");
			} else if (taskId == 258) {
				queryRequest.addParam("pageNo", pageNo + "");
			}
			return request(queryRequest);
		}
	}

	@Override
	public void onTaskFinish(int taskId, Object result) {
		super.onTaskFinish(taskId, result);
		listView.onRefreshComplete();
		// The empty-view text is set only once a response arrives, so no message shows while the
		// first load runs.
		emptyView.setEmptyView("暂无交易记录", 0);
		ApiResult ar = new ApiResult(result);
		if (!ar.isOk()) {
			ToastUtil.showLongToast(ar.getErrorMessage());
		} else {
			TraderPageBean re = ar.getTraderPage();
			if (taskId == 281) {
				if (re != null && re.getOrderDetailInfo() != null) {
					Intent intent = new Intent(context,
							MServiceTraderInfoActivity.class);
					intent.putExtra("TraderBean", re.getOrderDetailInfo());
					startActivity(intent);
				} else {
					ToastUtil.showLongToast("订单查询出错，请稍后再试！");
				}
			} else if (re != null && !CollectionUtils.isEmpty(re.getServiceOrderList())) {
				// Load-more advances pageNo from the returned current page: currentPage 2 and not
				// last gives pageNo 3. On the last page pageNo stays put, and onLastItemVisible
				// stops requesting.
				lastPage = re.isLastPage();
				if (taskId == 256 || taskId == 257) {
					pageNo = 2;
					clearCurrentList();
				} else if (taskId == 258) {
					if (!lastPage)
						pageNo = re.getCurrentPage() + 1;
				}
				fillDisplayList(re.getServiceOrderList());
				adapter.notifyDataSetChanged();
			} else if (re != null && (taskId == 256 || taskId == 257)) {
				lastPage = re.isLastPage();
				pageNo = 2;
				clearCurrentList();
				fillDisplayList(null);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Clears only the list for the current orderType; the other tabs keep their cached rows.
	 */
	public void clearCurrentList() {
		switch (orderType) {
		case 1:
			allList.clear();
			break;
		case 2:
			completeList.clear();
			break;
		case 3:
			unhandleList.clear();
			break;
		case 0:
		default:
			break;
		}
	}

	/**
	 * Appends list, if given, to the cache for orderType and copies that whole cache into
	 * displayList; with null it only redisplays the cache. Type 0 or any unknown type leaves
	 * displayList empty.
	 */
	public void fillDisplayList(List<TraderBean> list) {
		displayList.clear();
		switch (orderType) {
		case 1:
			if (list != null)
				allList.addAll(list);

			displayList.addAll(allList);
			break;
		case 2:
			if (list != null)
				completeList.addAll(list);
			displayList.addAll(completeList);
			break;
		case 3:
			if (list != null)
				unhandleList.addAll(list);
			displayList.addAll(unhandleList);
			break;
		case 0:
		default:
			break;
		}
	}

}
