/*
 * Shows the partners of one travel, and of an optional raise, from the intent, loaded in pages
 * from one POST endpoint. initView starts task 256 for the first page, and pull-to-refresh repeats
 * it. When the last row becomes visible, task 258 fetches the next page, unless the previous reply
 * marked the last page. onTaskLoading builds the request for a task id. onTaskFinish merges the
 * reply into partners, the list the adapter reads.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtafen.mitu.adapter.ContactsAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.beans.pagebean.PartnerPageBean;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MPartnerListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>
{
	private PullToRefreshListView listView;
	private ContactsAdapter<UserBean> adapter;
	/**
	 * Page to ask for on the next 258 task. It is set to 2 after a first-page load and to the
	 * server's current page plus one after each later page.
	 */
	private int pageNo = 1;
	/**
	 * Set from every successful reply that has a page; while true, scrolling to the end starts no
	 * request.
	 */
	private boolean lastPage = false;
	private String travelId;
	private String raiseId;
	private List<UserBean> partners = new ArrayList<UserBean>();
	
	/**
	 * One request object serves every task, so each build calls clearParams before adding its own
	 * parameters.
	 */
	private final ApiRequest partnerRequest = new ApiRequest(ApiUrls.pinAppliedManagementUrl, HttpMethod.POST);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.layout_fragment_imcontacts);
		setMTitle("参与者");
	}
	
	@Override
	protected void initData()
	{
		super.initData();
		adapter = new ContactsAdapter<UserBean>(context, partners);
		travelId = getIntent().getStringExtra("TravelId");
		raiseId = getIntent().getStringExtra("RaiseId");
	}
	
	@Override
	protected void initView()
	{
		listView = getViewById(R.id.lv_message);
		setPullRefreshView(listView);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnLastItemVisibleListener(this);
		listView.setAdapter(adapter);
		newTask(256);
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
		newTask(256);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The row id, not the position, is the index into partners, so the adapter's ids must
		// match list indices; negative ids, such as the -1 that list headers report, are skipped.
		if (id > -1)
		{
			Intent intent = new Intent(context, MUserHomeActivity.class);
			intent.putExtra("UserBean", partners.get((int) id));
			startActivity(intent);
		}
	}
	
	@Override
	public void onTaskStart(int taskId)
	{
		super.onTaskStart(taskId);
		showLoading();
	}

	@Override
	public Object onTaskLoading(int taskId)
	{
		ApiRequest request = null;
		if (taskId == 256)
		{
			partnerRequest.clearParams();
			partnerRequest.addParam("travelId", travelId);
			if(!TextUtils.isEmpty(raiseId))
				partnerRequest.addParam("raiseId", raiseId);
			request = partnerRequest;
		}
		else if (taskId == 258)
		{
			partnerRequest.clearParams();
			partnerRequest.addParam("travelId", travelId);
			if(!TextUtils.isEmpty(raiseId))
				partnerRequest.addParam("raiseId", raiseId);
			// Example: after a first-page load pageNo is 2, so the first scroll-triggered request
			// asks for page 2.
			partnerRequest.addParam("pageNo", pageNo + "");
			request = partnerRequest;
		}
		return request(request);
	}

	@Override
	public void onTaskFinish(int taskId, Object result)
	{
		super.onTaskFinish(taskId, result);
		ApiResult apiResult = new ApiResult(result);
		if (apiResult.isOk())
		{
			PartnerPageBean partnerPage = apiResult.getPartnerPage();
			if (partnerPage != null)
			{
				lastPage = partnerPage.isLastPage();
				// 256 and 257 replace the whole list and set pageNo to 2, so the next 258 follows
				// the first page.
				if (taskId == 256 || taskId == 257)
				{
					pageNo = 2;
					partners.clear();
					partners.addAll(partnerPage.getPartnerList());
					adapter.notifyDataSetChanged();
				}
				else if (taskId == 258)
				{
					// If the server reports currentPage 3 and more pages remain, the next request
					// asks for page 4. On the last page pageNo is left alone, since lastPage
					// already blocks further loads.
					if (!lastPage)
						pageNo = partnerPage.getCurrentPage() + 1;
					partners.addAll(partnerPage.getPartnerList());
					adapter.notifyDataSetChanged();
				}
			}
		}
		else
		{
			// On failure only a toast is shown; partners and pageNo keep their old values.
			ToastUtil.showLongToast(apiResult.getErrorMessage());
		}
	}
}
