/*
 * Lists invite records from the server in a pull-to-refresh list, paged 12 at a time, and lets the
 * user praise an item. Tasks are started by code: 256 for the first load or a category change, 257
 * for pull-to-refresh, 258 for the next page when the last row shows, and 279 for praise.
 * onTaskLoading builds the request for that code from the current category and page. onTaskFinish
 * merges the returned page into inviteList, updates the paging state and refreshes the adapter, or
 * applies the praise result with an animation.
 */
package com.evtafen.mitu.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;

import com.evtafen.library.activity.TaskManager;
import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.R;
import com.evtafen.mitu.adapter.NearbyListAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseFragment;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.InviteBean;
import com.evtafen.mitu.beans.PraiseBean;
import com.evtafen.mitu.beans.pagebean.InvitePageBean;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentNearby extends BaseFragment implements PullToRefreshBase.OnLastItemVisibleListener,
PullToRefreshBase.OnRefreshListener<ListView>{
	private EmptyView emptyView;
	private PullToRefreshListView listView;
	NearbyListAdapter<InviteBean> adapter;
	final List<InviteBean> inviteList = new ArrayList<InviteBean>();
	/**
	 * Next page to request on load-more; it is set to 2 after a first-page load, so the first
	 * load-more after it asks for page 2.
	 */
	private int currentPage = 1;
	/**
	 * Copied from each page response; while it is true, onLastItemVisible starts no load.
	 */
	private boolean lastPageReached = false;
	private View rootView = null;
	ApiRequest inviteRequest = new ApiRequest(ApiUrls.nearbyActivityListUrl, HttpMethod.POST);
	ApiRequest praiseRequest = new ApiRequest(ApiUrls.praiseTransactionUrl, HttpMethod.POST);
	public int category = 0;
	/**
	 * Index into inviteList of the item to praise; task 279 reads it, so it must hold a valid
	 * index before that task runs.
	 */
	int selectedPosition = -1;
	private InviteBean praiseBean;
	ImageView favoriteImage;
	private Handler handler = new NearbyHandler(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view re-creation, so the list and its loaded rows are
		// reused; only the task manager is rebuilt.
		if(rootView == null)
			rootView = super.onCreateView(inflater, container, savedInstanceState);
		taskManager = new TaskManager(context);
		isDestroyed = false;
		return rootView;
	}
	
	@Override
	protected int setContentLayout() {
		return R.layout.layout_fragment_nearby;
	}

	@Override
	protected void initData() {
		adapter = new NearbyListAdapter<InviteBean>(context, inviteList, handler);
	}
	
	@Override
	protected void initView(View view) {
		emptyView = new EmptyView(context);
		emptyView.setEmptyView("", 0);
		listView = getViewById(view, R.id.ptr_listview);
		setPullRefreshView(listView);
		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		newTask(256);
		
		listView.setOnItemClickListener(new NearbyItemClickListener(this));
		favoriteImage = getViewById(view, R.id.iv_favorite_center);
		animIn = AnimationUtils.loadAnimation(context, R.anim.favorite_in);
		animIn.setAnimationListener(animListener);
		animOut = AnimationUtils.loadAnimation(context, R.anim.favorite_out);
		animOut.setAnimationListener(animListener);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		newTask(257);
	}

	@Override
	public void onLastItemVisible() {
		if(!lastPageReached)
			newTask(258);
	}
	
	@Override
	public void onTaskStart(int taskCode) {
		super.onTaskStart(taskCode);
		// the praise task runs without the loading indicator
		if(taskCode != 279)
			showLoading();
	}
	/**
	 * Resets the list and paging state before reloading, so rows of the old category are not mixed
	 * with the new ones; the adapter is null until initData has run.
	 */
	public void changeCategory(int category){
		this.category = category;
		inviteList.clear();
		currentPage = 1;
		lastPageReached = false;
		if(adapter != null)
			adapter.notifyDataSetChanged();
		newTask(256);
	}
	@Override
	public Object onTaskLoading(int taskCode) {
		Object object;
		if(taskCode == 279){
			praiseRequest.clearParams();
			praiseBean = inviteList.get(selectedPosition);
			praiseRequest.addParam("transactionId", praiseBean.getInviteId());
			praiseRequest.addParam("transactionType", "1");
			object = request(praiseRequest);
		}else{
			inviteRequest.clearParams();
			// clearParams leaves the URL as it is, so a category outside 0 to 3 reuses the
			// previous URL.
			switch(category){
			case 0:
				inviteRequest.setUrl(ApiUrls.nearbyActivityListUrl);
				break;
			case 1:
				inviteRequest.setUrl(ApiUrls.pinTravelListUrl);
				break;
			case 2:
				inviteRequest.setUrl(ApiUrls.themeTypeInviteListUrl);
				break;
			case 3:
				inviteRequest.setUrl(ApiUrls.pinCheapListUrl);
				break;
			}
			// Only load-more uses currentPage; first load and refresh always ask for page 1.
			int page = 1;
			if(taskCode == 258)
				page = currentPage;
			inviteRequest.addParam("locationCode", UserCache.getLocalCityCode());
			inviteRequest.addParam("myPositionLongitude", UserCache.longitude+"");
			inviteRequest.addParam("myPositionLatitude", UserCache.latitude+"");
			inviteRequest.addParam("pageNo", page+"");
			inviteRequest.addParam("pageSize", "12");
			object = request(inviteRequest);
		}
		
		return object;
	}
	
	private Animation animIn = null;
	private Animation animOut = null;
	private Animation.AnimationListener animListener = new NearbyAnimationListener(this);
	
	@Override
	public void onTaskFinish(int taskCode, Object obj) {
		super.onTaskFinish(taskCode, obj);
		// Ends the pull-to-refresh animation for every task, praise included, whether or not the
		// request succeeded.
		listView.onRefreshComplete();
		ApiResult rs = new ApiResult(obj);
		if(!rs.isOk()){
			ToastUtil.showLongToast(rs.getErrorMessage());
		}else if(taskCode == 279){
			PraiseBean bean = rs.getPraise();
			if(bean != null){
				// Updates the item in inviteList in place; the in or out animation mirrors the new
				// praised state.
				praiseBean.setIfHavePraised(bean.isIfHavePraised());
				praiseBean.setAmountPraiseThis(bean.getAmountPraiseThis());
				favoriteImage.setVisibility(View.VISIBLE);
				if(bean.isIfHavePraised())
					favoriteImage.startAnimation(animIn);
				else
					favoriteImage.startAnimation(animOut);
			}
		}else{
			InvitePageBean pageBean = rs.getInvitePage();
			if(pageBean != null){
				lastPageReached = pageBean.isLastPage();
				// Example: a refresh sets currentPage to 2 and clears the list; the next load-more
				// asks for page 2 and, if the response reports page 2 and is not the last, sets
				// currentPage to 3.
				if(taskCode == 256 || taskCode == 257){
					currentPage = 2;
					inviteList.clear();
				}else if(taskCode == 258){
					if(!lastPageReached)
						currentPage = pageBean.getCurrentPage()+1;
				}
				// Categories 0 and 2 read invite records and 1 and 3 read pin records, matching
				// the URLs chosen in onTaskLoading.
				if(category == 0 || category == 2){
					if(!CollectionUtils.isEmpty(pageBean.getInviteRecordList())){
						inviteList.addAll(pageBean.getInviteRecordList());
					}
				}else if(category == 1 || category == 3){
					if(!CollectionUtils.isEmpty(pageBean.getPinRecordList()))
						inviteList.addAll(pageBean.getPinRecordList());
				}
				adapter.notifyDataSetChanged();
				// First load and refresh jump back to the top; load-more keeps the scroll
				// position.
				if(taskCode != 258)
					listView.getRefreshableView().setSelection(0);
			}
			// Set after every list response, whether or not it carried a page.
			emptyView.setEmptyView("暂无附近约伴信息", 0);
		}
	}

	
}
