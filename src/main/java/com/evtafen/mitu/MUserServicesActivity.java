/*
 * Lists the services of the user passed in as "UserBean", page by page, with pull to refresh and
 * loading more when the last row becomes visible. When that user is the current user, a swipe menu
 * is added whose first item flips a service's status through the switch endpoint. All loads go
 * through newTask: onTaskLoading picks the request by task id, and onTaskFinish merges the page
 * into the shared services list that the adapter displays.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.ServiceAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.ServiceBean;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.beans.pagebean.ServicePageBean;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.mitu.views.PullToRefreshSwipeMenuListView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ulib.swipemenulistview.SwipeMenu;
import com.evtafen.ulib.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

// Task ids: 256 first load, 257 pull to refresh, 258 next page, 274 toggle a service's status
public class MUserServicesActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<SwipeMenuListView>,
		SwipeMenuListView.OnMenuItemClickListener {

	private PullToRefreshSwipeMenuListView servicesList;

	private ServiceAdapter<ServiceBean> adapter;

	/**
	 * Backing list shared with the adapter. Pages are appended or replaced in place, and
	 * notifyDataSetChanged then redraws the list.
	 */
	List<ServiceBean> services = new ArrayList<>();

	/**
	 * Next page to request for task 258. It is set to 2 after a page-1 load and to currentPage + 1
	 * after a later page that is not the last.
	 */
	private int pageNo = 1;

	/**
	 * Taken from the last non-empty page. While it is true, reaching the end of the list starts no
	 * more loads.
	 */
	private boolean lastPage = false;

	private final ApiRequest listRequest = new ApiRequest(ApiUrls.myServiceListUrl, HttpMethod.POST);

	private final ApiRequest switchRequest = new ApiRequest(ApiUrls.switchServiceStatusUrl, HttpMethod.POST);

	private EmptyView emptyView;

	private UserBean user;

	private String emptyHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_user_services);
		initData();
		initView();
		newTask(256);
	}

	@Override
	protected void initData() {
		super.initData();
		user = (UserBean) getIntent().getSerializableExtra("UserBean");
		if (UserCache.isCurrentUser(user)) {
			setMTitle("我的服务");
		} else {
			setMTitle("用户服务");
		}
		adapter = new ServiceAdapter<>(context, services);
	}

	@Override
	protected void initView() {
		emptyView = getViewById(R.id.empty_view);
		// Chooses the pronoun for the empty hint: the polite "you" for the current user, otherwise
		// "her" when userSex is 2 and "him" for any other value.
		String r = UserCache.isCurrentUser(user) ? "您" : user.getUserSex() == 2 ? "她" : "他";
		emptyHint = new StringBuilder().append(r).append("还没有发布服务信息").toString();

		servicesList = getViewById(R.id.ptrwml_services);
		setPullRefreshView(servicesList);
		servicesList.setAdapter(adapter);
		setPullRefreshView(servicesList);
		servicesList.setOnRefreshListener(this);
		servicesList.setOnItemClickListener(this);
		servicesList.setOnLastItemVisibleListener(this);
		servicesList.getRefreshableView().setAutoHeight(true);
		newTask(256);
		if (UserCache.isCurrentUser(user)) {
			setupSwipeMenu();
		}
	}

	private void setupSwipeMenu() {
		ServicesMenuCreator mCreator = new ServicesMenuCreator(this);
		servicesList.getRefreshableView().setMenuCreator(mCreator);
		servicesList.getRefreshableView().setOnMenuItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The id is used as an index into the adapter, and a negative id opens nothing.
		if (id > -1) {
			Intent intent = new Intent(context, MServiceDetailActivity.class);
			intent.putExtra("ServiceId", adapter.getItem((int) id).getServiceId());
			startActivity(intent);
		}
	}

	private ServiceBean selectedService;
	private String serviceId, switchStatus;

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		// The position indexes services directly, and only menu index 0 is handled.
		ServiceBean b = services.get(position);
		switch (index) {
		case 0:
			selectedService = b;
			serviceId = b.getServiceId();
			// Status 1 flips to "2" and any other status flips to "1". The chosen service and the
			// values are kept in fields for task 274 to read.
			switchStatus = b.getServiceStatus() == 1 ? "2" : "1";
			newTask(274);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLastItemVisible() {
		if (!lastPage) {
			newTask(258);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
		newTask(257);
	}

	@Override
	public void onTaskStart(int taskId) {
		super.onTaskStart(taskId);
		// Only the first load and the status switch show the loading overlay; refresh and
		// next-page loads run without it.
		if (taskId == 256 || taskId == 274) {
			showLoading();
		}
	}

	@Override
	public Object onTaskLoading(int taskId) {
		if (taskId == 274) {
			switchRequest.clearParams();
			switchRequest.addParam("serviceId", serviceId);
			switchRequest.addParam("switchStatus", switchStatus);
			return request(switchRequest);
		} else {
			listRequest.clearParams();
			// Page-1 loads always ask for page 1 whatever pageNo holds, and task 258 asks for
			// pageNo. Each request asks for up to 12 items.
			if (taskId == 256 || taskId == 257) {
				listRequest.addParam("pageNo", "1");
			} else {
				listRequest.addParam("pageNo", "" + pageNo);
			}
			listRequest.addParam("pageSize", "12");
			listRequest.addParam("userVid", user.getUserVid());
			return request(listRequest);
		}
	}

	@Override
	public void onTaskFinish(int taskId, Object result) {
		super.onTaskFinish(taskId, result);
		ApiResult res = new ApiResult(result);
		if (emptyView != null) {
			emptyView.setEmptyView(emptyHint, 0);
		}
		if (!res.isOk()) {
			ToastUtil.showLongToast(res.getErrorMessage());
		} else if (taskId == 274) {
			if (selectedService != null) {
				// On success the local copy takes the new status, so the row updates without a
				// reload. The toast shows the response's error-message text.
				selectedService.setServiceStatus(Integer.parseInt(switchStatus));
				adapter.notifyDataSetChanged();
				ToastUtil.showLongToast(res.getErrorMessage());
			}
		} else {
			ServicePageBean hp = res.getServicePage();
			// A missing or empty page leaves pageNo and lastPage unchanged; on a page-1 load it
			// also clears the old items.
			if (hp != null && !CollectionUtils.isEmpty(hp.getMyServiceList())) {
				// Worked example: the first load sets pageNo to 2 and replaces the items. A later
				// 258 reply with currentPage 2 that is not the last page sets pageNo to 3 and
				// appends its items.
				lastPage = hp.isLastPage();
				if (taskId == 256 || taskId == 257
						|| taskId == 259) {
					pageNo = 2;
					services.clear();
				} else if (taskId == 258) {
					if (!lastPage) {
						pageNo = hp.getCurrentPage() + 1;
					}
				}
				services.addAll(hp.getMyServiceList());
				adapter.notifyDataSetChanged();
			} else if (taskId == 256 || taskId == 257) {
				services.clear();
				adapter.notifyDataSetChanged();
			}
			// Evaluated after the merge, so it reflects the list as it now stands, including a
			// list cleared by an empty page-1 reply.
			if (emptyView != null) {
				if (CollectionUtils.isEmpty(services)) {
					emptyView.showContent();
				} else {
					emptyView.hideContent();
				}
			}
		}
	}
}
