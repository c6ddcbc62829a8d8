/*
 * Shows the user's account records in pages of 12, fetched with a POST request and filtered by
 * dealType. Task 256 is the first load with a loading indicator, 257 is pull-to-refresh and 258
 * loads more. onTaskLoading rebuilds the single request each time. onTaskFinish merges results
 * into records, the list the adapter shows, and keeps pageNo and lastPage. A title click opens a
 * 全部/收入/支出 popup whose clicks go to AccRecordsFilterListener.
 */
package com.evtafen.mitu;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.AccountRecordBean;
import com.evtafen.mitu.beans.pagebean.AccountRecordPageBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.mitu.views.PopMenu;
import com.evtafen.mitu.views.PopMenuItem;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的明细账户
 * 
 */
public class MUserAccRecordsActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	private EmptyView emptyView;
	private PullToRefreshListView listView;
	com.evtafen.mitu.adapter.AccountRecordAdapter<AccountRecordBean> recordAdapter;
	List<AccountRecordBean> records = new ArrayList<AccountRecordBean>();
	private PopMenu filterPopup;
	/**
	 * Sent as dealType on every request; -1 is its starting value.
	 */
	int dealType = -1;

	/**
	 * Next page for load-more: 2 after a page-one result, then currentPage + 1.
	 */
	private int pageNo = 1;
	boolean lastPage = false;
	private final ApiRequest request = new ApiRequest(ApiUrls.accRecordListUrl, HttpMethod.POST);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContainerView(R.layout.act_user_accrecords);
		this.setMTitle("明细账");
		this.setMTitleDrawable(R.drawable.ic_cp_arrow);
		this.newTask(256);
	}

	@Override
	protected void initView() {
		super.initView();
		// The adapter wraps records directly, so later edits followed by notifyDataSetChanged are
		// displayed.
		recordAdapter = new com.evtafen.mitu.adapter.AccountRecordAdapter<AccountRecordBean>(this, records);
		emptyView = new EmptyView(this);
		listView = getViewById(R.id.ptr_listview);
		this.setPullRefreshView(listView);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		listView.setAdapter(recordAdapter);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	public void onCenterClick(View centerView) {
		super.onCenterClick(centerView);
		// The popup is built on first use and reused afterwards.
		if (filterPopup == null) {
			filterPopup = new PopMenu(context).setItemTextColor(R.color.black).setLayout(R.layout.layout_popmenu_filter)
					.addItem(new PopMenuItem(0, 0, "全部")).addItem(new PopMenuItem(1, 0, "收入")).addItem(new PopMenuItem(2, 0, "支出"))
					.buildItems();
			filterPopup.setOnItemClickListener(new AccRecordsFilterListener(this));
		}
		// Anchored to the title view's parent so the menu drops below the whole title area.
		filterPopup.showDropDown((View) centerView.getParent());
	}

	@Override
	public void onLastItemVisible() {
		// Stops requesting once a non-empty result reports the last page.
		if (!lastPage) {
			newTask(258);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		newTask(257);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onTaskStart(int taskId) {
		super.onTaskStart(taskId);
		// Only the first load shows the loading indicator; refreshes and load-more rely on the
		// list's own indicator.
		if (taskId == 256) {
			this.showLoading();
		}
	}

	@Override
	public Object onTaskLoading(int taskId) {
		// Cleared each time so values from the previous task do not carry over.
		request.clearParams();
		request.addParam("dealType", dealType + "");
		request.addParam("pageSize", "12");
		switch (taskId) {
		case 256:
		case 257:
			request.addParam("pageNo", "1");
			break;
		case 258:
			request.addParam("pageNo", this.pageNo + "");
			break;
		default:
			break;
		}
		return this.request(request);
	}

	@Override
	public void onTaskFinish(int taskId, Object result) {
		super.onTaskFinish(taskId, result);
		// Called before checking the result, so the spinner stops on failures too.
		listView.onRefreshComplete();
		ApiResult r = new ApiResult(result);
		if (!r.isOk()) {
			ToastUtil.showLongToast(r.getErrorMessage());
		} else {
			// Records change only while a user is logged in; the empty text below is set either
			// way.
			if (UserCache.isLoggedIn()) {
				AccountRecordPageBean page = r.getAccountRecordPage();
				// A page-one load clears the shown records first. Otherwise a page with no rows
				// changes nothing: lastPage, pageNo and the shown records keep their previous values.
				if (taskId == 256 || taskId == 257) {
					records.clear();
				}
				if (page != null && page.getAccRecordList() != null && page.getAccRecordList().size() > 0) {
					lastPage = page.isLastPage();
					switch (taskId) {
					case 256:
					case 257:
						this.pageNo = 2;
						records.clear();
						break;
					case 258:
						if (!lastPage) {
							this.pageNo = page.getCurrentPage() + 1;
						}
						break;
					default:
						break;
					}
					records.addAll(page.getAccRecordList());
				}
				// Called even when nothing was added, so a cleared page-one result is shown as
				// empty.
				recordAdapter.notifyDataSetChanged();
			}

			if (emptyView != null) {
				emptyView.setEmptyView("暂无账户明细", 0);
			}
		}
	}
}
