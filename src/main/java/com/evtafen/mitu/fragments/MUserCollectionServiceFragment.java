/*
 * Shows the user's collected services as a paged pull-to-refresh list and opens a service's detail
 * on tap. Task 256 loads page one at start and after a RESULT_OK return for request 513. Task 257
 * reloads page one on pull-to-refresh, and 258 fetches pageNo when the last row becomes visible.
 * Each response updates lastPage and pageNo and fills serviceList, which the adapter shows.
 */
package com.evtafen.mitu.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.MServiceDetailActivity;
import com.evtafen.mitu.R;
import com.evtafen.mitu.adapter.ServiceAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseFragment;
import com.evtafen.mitu.beans.ServiceBean;
import com.evtafen.mitu.beans.pagebean.ServicePageBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的服务列表
 * 
 */
public class MUserCollectionServiceFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView listView;
	private ServiceAdapter<ServiceBean> adapter;
	private List<ServiceBean> serviceList;

	private EmptyView emptyView;

	/**
	 * Next page for load-more; set to 2 after any page-one load.
	 */
	private int pageNo = 1;
	private boolean lastPage = false;

	/**
	 * One request is reused for every task, so its params are cleared before each use.
	 */
	ApiRequest request = new ApiRequest(ApiUrls.myCollectedServiceListUrl, HttpMethod.POST);

	@Override
	protected int setContentLayout() {
		return R.layout.layout_fragment_usercolservice;
	}

	@Override
	protected void initData() {
		serviceList = new ArrayList<ServiceBean>();
		adapter = new ServiceAdapter<ServiceBean>(context, serviceList);
	}

	@Override
	protected void initView(View v) {
		emptyView = new EmptyView(context);
		emptyView.setEmptyView("", 0);

		listView = getViewById(v, R.id.ptr_service_list);
		setPullRefreshView(listView);
		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnLastItemVisibleListener(this);

		newTask(256);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 显示详情
		if (id > -1) {
			Intent intent = new Intent(context, MServiceDetailActivity.class);
			// The row id indexes the adapter, and only the service id is passed on. Request code
			// 513 is the one onActivityResult checks before reloading.
			intent.putExtra("ServiceId", adapter.getItem((int) id).getServiceId());
			getActivity().startActivityForResult(intent, 513);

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
		request.clearParams();
		// Page-one loads and load-more share this method; only the pageNo param differs.
		if (taskId == 256 || taskId == 257) {
			request.addParam("pageNo", "1");
		} else if (taskId == 258) {
			request.addParam("pageNo", pageNo + "");
		}
		return request(request);
	}

	@Override
	public void onTaskFinish(int taskId, Object result) {
		super.onTaskFinish(taskId, result);
		listView.onRefreshComplete();

		ApiResult ar = new ApiResult(result);
		if (!ar.isOk()) {
			ToastUtil.showLongToast(ar.getErrorMessage());
		} else {
			ServicePageBean re = ar.getServicePage();
			if (re != null) {
				lastPage = re.isLastPage();
				// Page-one and refresh results replace the list, and load-more results are
				// appended. For load-more, currentPage 3 and not last gives pageNo 4.
				if (taskId == 256 || taskId == 257) {
					pageNo = 2;
					serviceList.clear();
				} else if (taskId == 258) {
					if (!lastPage)
						pageNo = re.getCurrentPage() + 1;
				}
				// An empty page still updates lastPage and pageNo, so a refresh with no items
				// leaves the list cleared.
				if (!CollectionUtils.isEmpty(re.getMyServiceList())) {
					serviceList.addAll(re.getMyServiceList());
				}
				adapter.notifyDataSetChanged();
			}
			// Set only after a successful response, so no empty message shows while loading or
			// after a failure.
			emptyView.setEmptyView("抱歉,没有搜到相关信息", 0);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);
		// Reloads from page one, replacing every page loaded so far.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 513) {
			// 首页刷新
			newTask(256);
		}
	}
}
