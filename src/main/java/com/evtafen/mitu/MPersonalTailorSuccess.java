/*
 * Shows a submission message taken from the intent above a paged list of custom travels, fetched
 * twelve at a time. Task 256 loads page 1 with the loading view, and 257 reloads page 1 on
 * pull-to-refresh. Task 258 fetches pageNo when the last row becomes visible and lastPage is
 * false. onTaskFinish replaces items on a page-1 load, appends them on 258, and then refreshes the
 * adapter.
 */
package com.evtafen.mitu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.CustomizedTravelAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.CustomizedTravelBean;
import com.evtafen.mitu.beans.pagebean.CustomizedTravelPageBean;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交成功
 */
public class MPersonalTailorSuccess extends BaseActivity implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>
{
	private TextView messageView;
	private String message = null;
	private PullToRefreshListView listView;
	private EmptyView emptyView;
	private CustomizedTravelAdapter<CustomizedTravelBean> adapter;
	private int pageNo = 1;
	private boolean lastPage = false;
	private List<CustomizedTravelBean> items = new ArrayList<CustomizedTravelBean>();
	private ApiRequest pageRequest = new ApiRequest(ApiUrls.customTravelListUrl, HttpMethod.POST);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_personal_tailor_add_success);
		setMTitle("提交成功");
		setLeftDrawable(0);
		setRightText("返回首页");
		// initData and initView are called here directly, so the adapter and list exist before
		// task 256 starts.
		initData();
		initView();
		newTask(256);
	}
	
	@Override
	protected void initData()
	{
		super.initData();
		adapter = new CustomizedTravelAdapter<CustomizedTravelBean>(context, items);
		adapter.setShowStatus(false);
		message = getIntent().getStringExtra("Message");
	}
	
	@Override
	protected void initView()
	{
		super.initView();
		emptyView = new EmptyView(this);
		listView = getViewById(R.id.ptr_listview);
		setPullRefreshView(listView);
		listView.setEmptyView(emptyView);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		listView.setAdapter(adapter);
		messageView = getViewById(R.id.tv_message);
		messageView.setText(message);
	}

	@Override
	public void onRightClick(View v)
	{
		super.onRightClick(v);
		// The right button reports RESULT_OK to the caller before closing.
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	@Override
	public void onLastItemVisible()
	{
		if (!lastPage)
			newTask(258);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		newTask(257);
	}

	@Override
	public void onTaskStart(int taskId)
	{
		super.onTaskStart(taskId);
		// Only the first load shows the loading view; refresh (257) and paging (258) show none.
		if (taskId == 256)
			showLoading();
	}

	@Override
	public Object onTaskLoading(int taskId)
	{
		pageRequest.clearParams();
		// Both first-page tasks always request page 1, whatever pageNo holds.
		if (taskId == 256 || taskId == 257)
		{
			pageRequest.addParam("pageNo", "1");
		}
		else
		{
			pageRequest.addParam("pageNo", "" + pageNo);
		}
		pageRequest.addParam("pageSize", "12");
		return request(pageRequest);
	}

	@Override
	public void onTaskFinish(int taskId, Object result)
	{
		super.onTaskFinish(taskId, result);
		ApiResult apiResult = new ApiResult(result);
		if (apiResult.isOk())
		{
			CustomizedTravelPageBean customizedTravelPage = (CustomizedTravelPageBean) apiResult.getBean(CustomizedTravelPageBean.class);
			// A missing or empty page keeps pageNo and lastPage; on a page-1 load it also clears
			// the old rows.
			if (customizedTravelPage != null && !CollectionUtils.isEmpty(customizedTravelPage.getCustomTravelList()))
			{
				lastPage = customizedTravelPage.isLastPage();
				if (taskId == 256 || taskId == 257)
				{
					// Example: a page-1 load sets pageNo to 2; a later 258 reply with currentPage
					// 2 and more to come sets it to 3.
					pageNo = 2;
					items.clear();
				}
				else if (taskId == 258)
				{
					// On the last page pageNo stays put, because onLastItemVisible no longer
					// starts 258.
					if (!lastPage)
						pageNo = customizedTravelPage.getCurrentPage() + 1;
				}
				items.addAll(customizedTravelPage.getCustomTravelList());
				adapter.notifyDataSetChanged();
			}
			else if (taskId == 256 || taskId == 257)
			{
				items.clear();
				adapter.notifyDataSetChanged();
			}
		}
		else
		{
			ToastUtil.showLongToast(apiResult.getErrorMessage());
		}
		// Set after every reply, success or failure, so the empty message is in place from the
		// first response on.
		if(emptyView != null)
			emptyView.setEmptyView("您还没有定制过任何内容", 0);
	}
}
