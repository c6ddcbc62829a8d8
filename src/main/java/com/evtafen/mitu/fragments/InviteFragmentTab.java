/*
 * Shows three invite sections in one pull-to-refresh scroll view: travel records, partner invites,
 * and service offers in a staggered grid. Task 256 fetches all three in a single POST, and
 * onTaskFinish replaces each backing list and notifies its adapter. This task runs from initView,
 * from every onResume and on pull-down. Header rows open the matching list screens, and item taps
 * open detail screens with the item's invite id. adjustGridHeight fixes the grid's height to its
 * tallest column plus a margin, measured once.
 */
package com.evtafen.mitu.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ScrollView;

import com.evtafen.mitu.MInviteDetailActivity;
import com.evtafen.mitu.MInviteListActivity;
import com.evtafen.mitu.MPinDetailActivity;
import com.evtafen.mitu.MPinListActivity;
import com.evtafen.mitu.R;
import com.evtafen.mitu.adapter.FavourableGridAdapter;
import com.evtafen.mitu.adapter.InvitePartnerAdapter;
import com.evtafen.mitu.adapter.VisitListAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseFragment;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.InviteBean;
import com.evtafen.mitu.beans.pagebean.InviteTabBean;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.ui.staggeredgridview.StaggeredGridView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab5邀请
 * 
 */
public class InviteFragmentTab extends BaseFragment implements
		OnClickListener, OnItemClickListener, OnRefreshListener<ScrollView> {

	private PullToRefreshScrollView scrollView;
	private View content;
	private ListView visitList;
	private VisitListAdapter<InviteBean> visitAdapter; // 旅游足迹
	
	private ListView partnerList;
	private InvitePartnerAdapter<InviteBean> partnerAdapter; // 邀请结伴
	
	private StaggeredGridView favourableGrid; 

	private List<InviteBean> visitItems = new ArrayList<InviteBean>();
	private List<InviteBean> partnerItems = new ArrayList<InviteBean>();
	private FavourableGridAdapter<InviteBean> favourableAdapter = null;
	private List<InviteBean> favourableItems = new ArrayList<InviteBean>();
	ApiRequest request = new ApiRequest(ApiUrls.pinSummaryPageUrl,
			HttpMethod.POST);
	/**
	 * Holds the tallest grid column found by adjustGridHeight; once it is positive, no further
	 * measuring happens.
	 */
	private int maxColumnHeight = 0;

	@Override
	protected int setContentLayout() {
		return R.layout.layout_fragment_tab5;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads every time the fragment resumes, so coming back from a list or detail screen
		// fetches fresh data; the first resume repeats initView's own load.
		newTask(256);
	}

	@Override
	protected void initData() {
		visitAdapter = new VisitListAdapter<InviteBean>(context, visitItems);
		partnerAdapter = new InvitePartnerAdapter<InviteBean>(context, partnerItems);
		favourableAdapter = new FavourableGridAdapter<InviteBean>(context, favourableItems);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initView(View view) {
		scrollView = getViewById(view, R.id.ptr_scrollview);
		scrollView.setOnRefreshListener(this);
		scrollView.getRefreshableView().setOnTouchListener(new InviteTabTouchListener(this));
		
		content = getViewById(view, R.id.ll_content);
		
		visitList = getViewById(view, R.id.mlv_visit);
		visitList.setAdapter(visitAdapter);
		visitList.setOnItemClickListener(this);
		
		partnerList = getViewById(view, R.id.mlv_partner);
		partnerList.setAdapter(partnerAdapter); 
		partnerList.setOnItemClickListener(this);   
		
		favourableGrid = getViewById(view, R.id.sgv_favourable);  
		favourableGrid.setFocusable(false);
		favourableGrid.setAdapter(favourableAdapter);
		favourableGrid.setOnItemClickListener(this); 
		
		getViewById(view, R.id.rl_invite).setOnClickListener(this);
		getViewById(view, R.id.rl_partner).setOnClickListener(this);
		getViewById(view, R.id.rl_favourable).setOnClickListener(this); 

		// 加载数据 
		newTask(256);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_invite:
			// Both the invite and favourable headers open the same pin list screen, told apart by
			// TransactionType "2" or "3". They are started through the host activity with request
			// code 3, so the result goes to the activity rather than this fragment.
			Intent intent2 = new Intent(context, MPinListActivity.class);
			intent2.putExtra("TransactionType", "2");
			getActivity().startActivityForResult(intent2, 3);
			break;
		case R.id.rl_partner:
			ActivityLauncher.startActivityPlain(context, MInviteListActivity.class);
			break;
		case R.id.rl_favourable:
			Intent intent3 = new Intent(context, MPinListActivity.class);
			intent3.putExtra("TransactionType", "3");
			getActivity().startActivityForResult(intent3, 3);
			break;
		}
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dispatches on which list was tapped, and position indexes the list backing that adapter.
		// Visit and favourable items open the pin detail screen, partner items the invite detail
		// screen.
		switch (parent.getId()) {
		case R.id.mlv_visit:
			Intent intent = new Intent(context, MPinDetailActivity.class);
			intent.putExtra("InviteId", visitItems.get(position).getInviteId());
			startActivity(intent);  
			break;
		case R.id.mlv_partner:
			Intent intent3 = new Intent(context, MInviteDetailActivity.class);
			intent3.putExtra("InviteId", partnerItems.get(position).getInviteId());
			startActivity(intent3);  
			break;
		case R.id.sgv_favourable:
			Intent intent2 = new Intent(context, MPinDetailActivity.class);
			intent2.putExtra("InviteId", favourableItems.get(position).getInviteId());
			startActivity(intent2);  
			break;
		}
	}


	@Override
	public void onTaskStart(int taskType) {
		super.onTaskStart(taskType);
		showLoading();
	}

	@Override
	public Object onTaskLoading(int taskType) {
		// Only task 256 goes to the network; any other type falls back to the base class.
		return taskType == 256 ? request(request) : super
				.onTaskLoading(taskType);
	}

	@Override
	public void onTaskFinish(int taskType, Object result) {
		super.onTaskFinish(taskType, result);
		scrollView.onRefreshComplete(); 

		ApiResult apiResult = new ApiResult(result);
		if (!apiResult.isOk()) {
			ToastUtil.showLongToast(apiResult.getErrorMessage());
		} else {
			if (taskType == 256) {
				InviteTabBean pageBean = apiResult.getInviteTab();
				if (pageBean != null) {  
					// All three lists are cleared and refilled together from one response before
					// their adapters are notified.
					visitItems.clear();
					partnerItems.clear();
					favourableItems.clear();
					visitItems.addAll(pageBean.getPinTravelRecordList()); 
					partnerItems.addAll(pageBean.getInviteRecordList());  
					favourableItems.addAll(pageBean.getPinServiceRecordList()); 
					
					visitAdapter.notifyDataSetChanged();
					partnerAdapter.notifyDataSetChanged();
					favourableAdapter.notifyDataSetChanged();			
					
					// The content block is revealed after the first successful load and stays
					// visible afterwards.
					if (content.getVisibility() == View.GONE) {
						content.setVisibility(View.VISIBLE);
					} 
				}
			}
		} 
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		newTask(256);
	}


	/** 调整Grid高度 **/
	public void adjustGridHeight() {
		// Measures only while no positive height is stored. For example, columns of 300 and 420 px
		// with a 10 px margin set the grid to 430 px, and later calls change nothing. If every
		// column is 0, the next call measures again.
		if (maxColumnHeight <= 0) {
			int[] columnHeight = favourableGrid.getColumnHeight();
			for (int i = 0; i < columnHeight.length; i++) {
				if (columnHeight[i] > maxColumnHeight) {
					maxColumnHeight = columnHeight[i];
				}
			}
			int padding = (int) getResources().getDimension(R.dimen.LayoutMargin);
			CommonUtils.setViewHeight(favourableGrid, padding + maxColumnHeight);
		}
	} 
}
