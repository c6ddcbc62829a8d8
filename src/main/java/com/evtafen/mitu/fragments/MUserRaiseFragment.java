/*
 * Shows a paged list of one user's raise entries and picks one of two endpoints by the type stored
 * in newInstance's arguments. initData reads back the user and the type and wraps the shared
 * raises list in the adapter, and initView builds the empty text and starts the first load. Every
 * task runs through onTaskLoading, which posts the page number, page size and userVid.
 * onTaskFinish then replaces the list after a first load or refresh, appends after a next-page
 * load, and updates pageNo and lastPage from the response.
 */
package com.evtafen.mitu.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.R;
import com.evtafen.mitu.adapter.UserRaiseAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseFragment;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.RaiseBean;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.beans.pagebean.RaisePageBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One user's raises, either the ones they launched (type 1) or the ones they applied for (2), with
 * paging and pull-to-refresh.
 */
public class MUserRaiseFragment extends BaseFragment implements
		PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private UserBean user;
	private int raiseType; // 1:我发起的,2:我参与的
	/**
	 * The one list the adapter shows. It is final, so onTaskFinish clears and fills it in place
	 * and then notifies the adapter.
	 */
	private final List<RaiseBean> raises = new ArrayList<RaiseBean>();
	private UserRaiseAdapter<RaiseBean> adapter;
	private EmptyView emptyView;
	private String emptyText;
	/**
	 * The page to request on the next scroll-to-end load. It starts at 1, but only task 258 sends
	 * it; first loads and refreshes send 1.
	 */
	private int pageNo = 1;
	/**
	 * Taken from each successful response's page bean. While it is false, reaching the end of the
	 * list asks for another page.
	 */
	private boolean lastPage = false;

	/**
	 * Packs the user and the type into the arguments bundle, and initData reads them back under
	 * the same keys.
	 */
	public static MUserRaiseFragment newInstance(UserBean user, int type) {
		MUserRaiseFragment f = new MUserRaiseFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("UserBean", user);
		bundle.putInt("type", type);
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
		raiseType = getArguments().getInt("type");
		adapter = new UserRaiseAdapter<RaiseBean>(context, raises);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		// The pronoun depends on who is viewed: 您 for the logged-in user, 她 when userSex is 2, and
		// 他 for any other value. For example, a type-2 list of someone else with userSex 2 reads
		// 她还没有参与众筹.
		String prefix = UserCache.isCurrentUser(user) ? "您" : user.getUserSex() == 2 ? "她" : "他";
		emptyText = prefix + (raiseType == 1 ? "还没有发起众筹" : "还没有参与众筹");
		emptyView = new EmptyView(context);
		// Left blank until the first response arrives, so no empty message flashes while the first
		// page loads; onTaskFinish sets the real text.
		emptyView.setEmptyView("", 0);
		PullToRefreshListView listView = getViewById(view, R.id.ptr_listview);
		listView.setAdapter(adapter);
		setPullRefreshView(listView);
		listView.setEmptyView(emptyView);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		// 256 first load, 257 refresh, 258 next page
		newTask(256);
	}

	@Override
	public void onLastItemVisible() {
		// Does nothing once the most recently loaded page was flagged as the last one.
		if (!lastPage)
			newTask(258);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Refresh is task 257, which onTaskLoading treats like a first load: it requests page 1,
		// and the list is replaced on finish.
		newTask(257);
	}

	@Override
	public void onTaskStart(int taskId) {
		super.onTaskStart(taskId);
		showLoading();
	}

	@Override
	public Object onTaskLoading(int taskId) {
		// Type 1 uses the launched endpoint and any other type uses the applied one. The request
		// objects are reused, so clearing the params first keeps the previous call's values from
		// being sent again.
		ApiRequest request = raiseType == 1 ? launchedRequest : appliedRequest;
		request.clearParams();
		request.addParam("pageNo", taskId == 258 ? pageNo + "" : "1");
		request.addParam("pageSize", "12");
		request.addParam("userVid", user.getUserVid());
		return request(request);
	}

	@Override
	public void onTaskFinish(int taskId, Object result) {
		super.onTaskFinish(taskId, result);
		ApiResult apiResult = new ApiResult(result);
		if (apiResult.isOk()) {
			RaisePageBean page = (RaisePageBean) apiResult.getBean(RaisePageBean.class);
			// Picks the list that matches raiseType from the same page bean; a null page leaves
			// pageRaises null.
			List<RaiseBean> pageRaises = page == null ? null
					: raiseType == 1 ? page.getMyLaunchTravelRaiseList() : page.getMyApplyTravelRaiseList();
			// Only a next-page load (258) appends. A first load or refresh clears the old rows
			// even when the new page turns out empty, so a refresh that returns nothing empties
			// the list.
			if (taskId != 258) {
				raises.clear();
			}
			// lastPage keeps its old value when the response carries no page bean.
			if (page != null) {
				lastPage = page.isLastPage();
			}
			// Example: the first load returns 12 rows, so pageNo becomes 2. The next-page load
			// then asks for page 2, the server reports currentPage 2, and pageNo becomes 3. An
			// empty page leaves pageNo unchanged.
			if (!CollectionUtils.isEmpty(pageRaises)) {
				// after page 1 the next page is 2; later pages follow the server's current page
				pageNo = taskId == 258 ? page.getCurrentPage() + 1 : 2;
				raises.addAll(pageRaises);
			}
			// Notified even after an empty result, so rows that were cleared disappear from the
			// screen.
			adapter.notifyDataSetChanged();
		} else {
			// A failure leaves the list, pageNo and lastPage exactly as they were.
			ToastUtil.showLongToast(apiResult.getErrorMessage());
		}
		// Runs after both success and failure, so the empty message can show once any response,
		// even an error, has come back.
		emptyView.setEmptyView(emptyText, 0);
	}

	/**
	 * Declared last but created with the instance, before any task can run; there is one reused
	 * request object per endpoint.
	 */
	private final ApiRequest launchedRequest = new ApiRequest(ApiUrls.myLaunchTravelRaiseListUrl, HttpMethod.POST);
	private final ApiRequest appliedRequest = new ApiRequest(ApiUrls.myApplyTravelRaiseListUrl, HttpMethod.POST);
}
