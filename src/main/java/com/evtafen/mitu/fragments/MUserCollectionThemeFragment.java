/*
 * Shows the user's collected theme travels as a paged pull-to-refresh list, using the same layout
 * as the collected-service list, and opens MThemeDetailActivity on tap. Task 256 loads page one at
 * start and after a RESULT_OK return for request 513. Task 257 reloads page one on
 * pull-to-refresh, and 258 fetches pageNo when the last row becomes visible. Responses update
 * lastPage and pageNo and fill themeList, which the adapter displays.
 */
package com.evtafen.mitu.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.library.util.DensityUtils;
import com.evtafen.mitu.MThemeDetailActivity;
import com.evtafen.mitu.R;
import com.evtafen.mitu.adapter.TravelRouteAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseFragment;
import com.evtafen.mitu.beans.TravelBean;
import com.evtafen.mitu.beans.pagebean.ThemePageBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题游列表
 * 
 */
public class MUserCollectionThemeFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView listView;
	private TravelRouteAdapter<TravelBean> adapter;

	/**
	 * Backing list of the adapter; cleared on page-one loads and appended to on load-more.
	 */
	private final List<TravelBean> themeList = new ArrayList<TravelBean>();

	private EmptyView emptyView;

	/**
	 * Next page for load-more; becomes 2 after any page-one load.
	 */
	private int pageNo = 1;
	private boolean lastPage = false;

	ApiRequest request = new ApiRequest(ApiUrls.myCollectedTravelListUrl, HttpMethod.POST);

	@Override
	protected int setContentLayout() {
		return R.layout.layout_fragment_usercolservice;
	}

	@Override
	protected void initData() {
		adapter = new TravelRouteAdapter<TravelBean>(context, themeList);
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
		// Rows are spaced by the LayoutMargin dimension, converted to pixels.
		listView.getRefreshableView().setDividerHeight(
				DensityUtils.getDimensionPixelSize(context, R.dimen.LayoutMargin));

		newTask(256);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (id > -1) {
			// The row id indexes themeList. The travel id, route type and order type go to the
			// detail screen, and request code 513 marks its result for onActivityResult.
			int type = themeList.get((int) id).getRouteType();
			int oType = themeList.get((int) id).getOrderType();
			Intent intent = new Intent(context, MThemeDetailActivity.class);
			intent.putExtra("TravelId", themeList.get((int) id).getTravelId());
			intent.putExtra("RouteType", type);
			intent.putExtra("OrderType", oType);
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
		// Tasks 256 and 257 request page 1; task 258 requests pageNo.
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
		// The empty message is set on every response, failed or not, but only once the first one
		// arrives.
		emptyView.setEmptyView("抱歉,没有搜到相关信息", 0);
		ApiResult ar = new ApiResult(result);
		if (!ar.isOk()) {
			ToastUtil.showLongToast(ar.getErrorMessage());
		} else {
			ThemePageBean re = ar.getThemePage();
			if (re != null) {
				lastPage = re.isLastPage();
				// Load-more with currentPage 2 and not last sets pageNo to 3. Once lastPage is
				// true, pageNo stays and onLastItemVisible stops requesting.
				if (taskId == 256 || taskId == 257) {
					pageNo = 2;
					themeList.clear();
				} else if (taskId == 258) {
					if (!lastPage)
						pageNo = re.getCurrentPage() + 1;
				}
				// On page one or a refresh, an empty page still clears the list, leaving the empty
				// view visible.
				if (!CollectionUtils.isEmpty(re.getThemeTravelList())) {
					themeList.addAll(re.getThemeTravelList());
				}
				adapter.notifyDataSetChanged();
			}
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
