/*
 * Shows the crowdfunding raises of one travel item in a pull-to-refresh list and loads them page
 * by page from the travel raise list endpoint. Every load goes through newTask with one of four
 * task ids. onTaskLoading builds the shared POST request, and onTaskFinish merges the parsed page
 * into raiseList, which the adapter displays. A first load, a pull refresh or a filter replaces
 * the list and sets the next page to 2, while a next-page load appends to it. Filter values come
 * back from the filter screen through onActivityResult and stay in fields, so later refreshes and
 * pages keep sending them.
 */
package com.evtafen.mitu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.evtafen.mitu.adapter.RaiseListAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.RaiseBean;
import com.evtafen.mitu.beans.pagebean.RaisePageBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 众筹列表
 * 
 */
@SuppressLint("HandlerLeak")
public class MRaiseListActivity extends BaseActivity implements OnClickListener,
		OnLastItemVisibleListener, OnRefreshListener<ListView> {
	/**
	 * 获取众筹列表
	 */
	private static final int TASK_GET_RAISE_LIST = 0x0100;
	/**
	 * 获取下一页数据
	 */
	private static final int TASK_GET_NEXT_PAGE = 0x0102;
	/**
	 * 下拉刷新
	 */
	private static final int TASK_PULL_REFRESH = 0x0101;
	/**
	 * 筛选结果
	 */
	private static final int TASK_FILTER = 0x0103;
	// #############UI###############
	private PullToRefreshListView raiseListView;

	// #############ATTR###############
	RaiseListAdapter<RaiseBean> adapter;
	/**
	 * Backing list given to the adapter; it is cleared and refilled in place so the adapter keeps
	 * the same reference.
	 */
	List<RaiseBean> raiseList;
	String travelId;
	/**
	 * Page number the next TASK_GET_NEXT_PAGE request sends; it starts at 1 and becomes 2 once a
	 * first page has loaded.
	 */
	private int currentPage = 1;
	/**
	 * Set from every successful response; once true, reaching the last list item no longer starts
	 * a load.
	 */
	private boolean isLastPage = false;
	RaiseBean selectedRaise = null;

	/*
	 * 筛选
	 */
	private String launchDate;
	/**
	 * These fields and launchDate hold the filter returned by the filter screen; a null or empty
	 * one is left out of the request.
	 */
	private String userVidOrName;
	private String currentMaleAmount;
	private String currentFemaleAmount;
	@SuppressWarnings("unused")
	private String maleLimit;
	@SuppressWarnings("unused")
	private String femaleLimit;

	/**
	 * Ids or names taken from the first-page response and passed to the filter screen as IdList
	 * for its suggestions.
	 */
	private String[] filterUserIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMTitle("众筹列表");
		setRightText("筛选", R.color.green);
		setContainerView(R.layout.act_raise_list);
	}

	@Override
	protected void initData() {
		travelId = getIntent().getStringExtra("TravelId");
		maleLimit = getIntent().getStringExtra("MaleLimit");
		femaleLimit = getIntent().getStringExtra("FemaleLimit");

		// An empty or missing TravelId closes the screen, because every request sends it.
		if (TextUtils.isEmpty(travelId)) {
			finish();
		}
		if (TextUtils.isEmpty(maleLimit)) {
			maleLimit = "1";
		}
		if (TextUtils.isEmpty(femaleLimit)) {
			femaleLimit = "1";
		}
		raiseList = new ArrayList<RaiseBean>();
		adapter = new RaiseListAdapter<RaiseBean>(context,
				raiseList, handler);
	}

	@Override
	protected void initView() {
		raiseListView = getViewById(R.id.ptr_raise);
		raiseListView.setAdapter(adapter);
		raiseListView.setOnRefreshListener(this);
		raiseListView.setOnLastItemVisibleListener(this);
		raiseListView
				.setOnItemClickListener(new RaiseItemClickListener(this));
		// ##############获取众筹列表################
		newTask(TASK_GET_RAISE_LIST);
	}

	@Override
	public void onTaskStart(int taskId) {
		super.onTaskStart(taskId);
		showLoading();
	}

	/**
	 * Every task reuses raiseRequest and clears its params first, so an earlier page number or
	 * filter is not carried over. Filter, pull-refresh and next-page requests send the filter
	 * fields.
	 */
	@Override
	public Object onTaskLoading(int taskId) {
		if (taskId == TASK_GET_RAISE_LIST) {
			raiseRequest.clearParams();
			raiseRequest.addParam("travelId", travelId);
			raiseRequest.addParam("pageNo", "1");
			return request(raiseRequest);
		}
		if (taskId == TASK_FILTER || taskId == TASK_PULL_REFRESH || taskId == TASK_GET_NEXT_PAGE) {
			raiseRequest.clearParams();
			raiseRequest.addParam("travelId", travelId);
			// Only a next-page load sends currentPage; the other three tasks restart at page 1.
			raiseRequest.addParam("pageNo", taskId == TASK_GET_NEXT_PAGE ? currentPage + "" : "1");

			if (!TextUtils.isEmpty(launchDate)) {
				raiseRequest.addParam("launchDate", launchDate);
			}
			if (!TextUtils.isEmpty(userVidOrName)) {
				raiseRequest.addParam("userVidOrName", userVidOrName);
			}
			if (!TextUtils.isEmpty(currentMaleAmount)) {
				raiseRequest.addParam("currentMaleAmount", currentMaleAmount);
			}
			if (!TextUtils.isEmpty(currentFemaleAmount)) {
				raiseRequest.addParam("currentFemaleAmount", currentFemaleAmount);
			}
			return request(raiseRequest);
		}
		return super.onTaskLoading(taskId);
	}

	@Override
	public void onTaskFinish(int taskId, Object result) {
		super.onTaskFinish(taskId, result);
		// Stops the pull-to-refresh indicator before the result is checked, so it also ends on a
		// failed request.
		raiseListView.onRefreshComplete();
		ApiResult res = new ApiResult(result);
		if (!res.isSuccess()) {
			ToastUtil.show(res.getMessage());
			return;
		}
		RaisePageBean raisePageBean = (RaisePageBean) res.getBean(RaisePageBean.class);
		if (raisePageBean == null) {
			return;
		}
		isLastPage = raisePageBean.isLastPage();
		// An empty first page leaves the previous list, currentPage and filterUserIds as they
		// were.
		if (taskId == TASK_GET_RAISE_LIST) {
			if (raisePageBean != null
					&& !raisePageBean.getTravelRaiseList().isEmpty()) {
				currentPage = 2;
				raiseList.clear();
				raiseList.addAll(raisePageBean.getTravelRaiseList());
				adapter.notifyDataSetChanged();
				filterUserIds = raisePageBean.getFilterUserVidOrNameList();
			}
		} else if (taskId == TASK_GET_NEXT_PAGE) {
			if (!isLastPage) {
				// The next page comes from the server's page number rather than the local counter,
				// so a response for page 3 sets currentPage to 4. On the last page currentPage is
				// left alone, and onLastItemVisible stops asking for more.
				currentPage = raisePageBean.getCurrentPage() + 1;
			}
			raiseList.addAll(raisePageBean.getTravelRaiseList());
			adapter.notifyDataSetChanged();
		} else if (taskId == TASK_FILTER || taskId == TASK_PULL_REFRESH) {
			currentPage = 2;
			raiseList.clear();
			raiseList.addAll(raisePageBean.getTravelRaiseList());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLastItemVisible() {
		if (!isLastPage) {
			newTask(TASK_GET_NEXT_PAGE);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		newTask(TASK_PULL_REFRESH);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reserve:
			if (selectedRaise == null) {
				ToastUtil.show("请选择要预定的众筹");
				return;
			}
			Intent intent = new Intent(context, MRaiseReserve.class);
			intent.putExtra("TravelId", travelId);
			// RaiseId is sent as an int, so Integer.parseInt throws NumberFormatException when the
			// bean's id is not a decimal integer.
			intent.putExtra("RaiseId", Integer.parseInt(selectedRaise.getRaiseId()));
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onRightClick(View v) {
		Intent intent = new Intent(context, MRaiseListFilterActivity.class);
		intent.putExtra("TravelId", travelId);
		intent.putExtra("Time", launchDate);
		intent.putExtra("Id", userVidOrName);
		intent.putExtra("Male", currentMaleAmount);
		intent.putExtra("Female", currentFemaleAmount);
		intent.putExtra("IdList", filterUserIds);
		// Request code 1 is the one onActivityResult matches.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked: any returned data replaces all four filters, null values
		// included, and reloads from page 1. Backing out without a result gives null data, which
		// keeps the old filters.
		if (data != null && 1 == requestCode) {
			launchDate = data.getStringExtra("Time");
			userVidOrName = data.getStringExtra("Id");
			currentMaleAmount = data.getStringExtra("Male");
			currentFemaleAmount = data.getStringExtra("Female");
			newTask(TASK_FILTER);
		}
	}

	private Handler handler = new RaiseListHandler(this);

	ApiRequest raiseRequest = new ApiRequest(ApiUrls.travelRaiseListUrl,
			HttpMethod.POST);
}
