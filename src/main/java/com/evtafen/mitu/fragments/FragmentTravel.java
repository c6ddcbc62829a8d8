/*
 * Lists travel summaries for one theme as a pull-to-refresh list with paging. The theme type and
 * subtitle arrive through the constructor or, after the system recreates the fragment, through the
 * argument bundle read in initData. Task 256 loads page 1 on first view and on pull-down, and task
 * 258 asks for the next page when the last row becomes visible. onTaskLoading builds the POST
 * request, and onTaskFinish merges the result into travelList, advances currentPage and keeps the
 * sub-theme list. The host must be MHomePageActivity, which supplies the city code.
 */
package com.evtafen.mitu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evtafen.library.activity.TaskManager;
import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.MHomePageActivity;
import com.evtafen.mitu.R;
import com.evtafen.mitu.adapter.HomeTravelAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseFragment;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.HomeTravelBean;
import com.evtafen.mitu.beans.ThemeSubTypeBean;
import com.evtafen.mitu.beans.pagebean.HomeTravelPageBean;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅程界面
 */
public class FragmentTravel extends BaseFragment implements
		OnLastItemVisibleListener, OnRefreshListener<ListView> {

	private PullToRefreshListView listView;
	private HomeTravelAdapter<HomeTravelBean> adapter; 
	private View rootView = null;
	/** 数据 */
	List<HomeTravelBean> travelList = new ArrayList<HomeTravelBean>();
	private List<ThemeSubTypeBean> subThemeTypes = new ArrayList<ThemeSubTypeBean>();
	/**
	 * This is the next page to ask for on a load-more task; it becomes 2 after any fresh load.
	 */
	private int currentPage = 1; // 当前页
	/**
	 * Set from each page response; once it is true, onLastItemVisible stops starting load-more
	 * tasks.
	 */
	private boolean lastPage = false; // 最后一页
	ApiRequest  pageRequest= new ApiRequest(ApiUrls.travelSummaryPageUrl, HttpMethod.POST);
	private String themeType;
	private String subTitle; 

	public String getThemeType() {
		return themeType;
	}

	public void setThemeType(String themeType) {
		this.themeType = themeType;
	}

                 
	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	/**
	 * For the system when it recreates the fragment; the theme comes back from the arguments.
	 */
	public FragmentTravel() {
	}

	/**
	 * 构造函数
	 */
	public FragmentTravel(String themeType, String subTitle) { 
		this.themeType = themeType;
		this.subTitle = subTitle;
		Bundle args = new Bundle();
		args.putString("ThemeType", themeType);
		args.putString("SubTitle", subTitle);
		setArguments(args);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation so list contents survive, while the
		// task manager is rebuilt and the destroyed flag reset every time.
		if (rootView == null) {
			rootView = super.onCreateView(inflater, container, savedInstanceState);
		}

		taskManager = new TaskManager(context);
		isDestroyed = false;
		return rootView;
	}

	@Override
	protected int setContentLayout() {
		return R.layout.layout_fragment_travel;
	}


	@Override
	protected void initData() { 
		// A null theme means the no-arg constructor was used, so both values are read back from
		// the arguments.
		if (themeType == null) {
			themeType = getArguments().getString("ThemeType");
			subTitle = getArguments().getString("SubTitle");
		}
		adapter = new HomeTravelAdapter<HomeTravelBean>(context, travelList); 
	}

	@Override
	protected void initView(View view) {
		listView = getViewById(view, R.id.ptr_listview);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		listView.setOnItemClickListener(new TravelItemClickListener(this));

		// 加载数据
		newTask(256);
	}

	@Override
	public void onTaskStart(int taskType) {
		super.onTaskStart(taskType);
		showLoading();
	}

	@Override
	public Object onTaskLoading(int taskType) { 
		pageRequest.clearParams();
		// Only load-more (258) uses currentPage; every other task asks for page 1, always with a
		// page size of 12.
		int pageNo = (taskType == 258) ? currentPage : 1;
		pageRequest.addParam("pageNo", pageNo+"");
		pageRequest.addParam("pageSize", "12");
		pageRequest.addParam("themeType", themeType);
		// The cast assumes the host is MHomePageActivity.
		pageRequest.addParam("cityCode", ((MHomePageActivity)context).getCityCode());
		return request(pageRequest);
	}

	@Override
	public void onTaskFinish(int taskType, Object result) {
		super.onTaskFinish(taskType, result);
		listView.onRefreshComplete();

		ApiResult apiResult = new ApiResult(result);
		if (!apiResult.isOk()) {
			ToastUtil.showLongToast(apiResult.getErrorMessage());
		} else {
			HomeTravelPageBean pageBean = apiResult.getHomeTravelPage();
			if (pageBean != null) {
				lastPage = pageBean.isLastPage();
				// Fresh loads (256, 257) replace the list and set the next page to 2. A load-more
				// that is not the last page sets it to the server page plus one; for example, page
				// 3 returned gives 4. On the last page currentPage is left as is.
				if(taskType == 256 || taskType == 257){
					currentPage = 2;
					travelList.clear(); 
				} else if(taskType == 258 && !lastPage){
					currentPage = pageBean.getCurrentPage()+1;
				}  

				if(!CollectionUtils.isEmpty(pageBean.getTravelSummaryList())) {
					travelList.addAll(pageBean.getTravelSummaryList());
				}
				adapter.notifyDataSetChanged();
				// Jumps back to the top after a fresh load only; a load-more keeps the scroll
				// position.
				if (taskType != 258) {
					listView.getRefreshableView().setSelection(0);
				}
				
				// Sub-themes are replaced only when the response carries some, so an empty or
				// missing list keeps the previous ones.
				if(!CollectionUtils.isEmpty(pageBean.getSubThemeTypeList())){
					subThemeTypes.clear();
					subThemeTypes.addAll(pageBean.getSubThemeTypeList());
				}
			}
		}
	}
	
	
	public List<ThemeSubTypeBean> getSubThemeTypeList() {
		return subThemeTypes;
	}


	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		newTask(256);
	}


	@Override
	public void onLastItemVisible() {
		if (!lastPage) {
			newTask(258);
		}
	}

}
