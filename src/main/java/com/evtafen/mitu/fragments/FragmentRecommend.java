/*
 * Shows a pull-to-refresh list of index content items that is filled only from the locally cached
 * JSON, while network tasks only refresh that cache. Creation loads the cache into
 * indexContentList. A programmatic refresh (task 256) or a pull (task 257) posts the city code and
 * cached version. A successful response carrying a version overwrites the cached version and body,
 * reloads the list and asks the host MHomePageActivity to refresh its fragments.
 */
package com.evtafen.mitu.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evtafen.library.activity.TaskManager;
import com.evtafen.library.json.JsonUtils;
import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.MHomePageActivity;
import com.evtafen.mitu.R;
import com.evtafen.mitu.adapter.RecommendListAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseFragment;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.IndexContentBean;
import com.evtafen.mitu.beans.pagebean.IndexContentPageBean;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentRecommend extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    // UI references.
    private PullToRefreshListView listView;
    private RecommendListAdapter<IndexContentBean> adapter;
    
    final List<IndexContentBean> indexContentList = new ArrayList<IndexContentBean>();
    
    private View rootView = null;
	
	private ApiRequest request = new ApiRequest(ApiUrls.loadIndexContentUrl, HttpMethod.POST);

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across calls, so a re-created view reuses the same list and
		// adapter instead of inflating again; the task manager and destroyed flag are reset every
		// time.
		if(rootView == null) {
			rootView = super.onCreateView(inflater, container, savedInstanceState);
		}
		taskManager = new TaskManager(context);
		isDestroyed = false;
		return rootView;
	}

	@Override
    protected int setContentLayout() {
    	return R.layout.layout_fragment_recommend;
    }
    
    @Override
    protected void initData() {
    	// The adapter wraps indexContentList itself, so loadIndexInfo changes the list in place
    	// and only needs notifyDataSetChanged; the adapter must exist before initView hands it to
    	// the list view.
    	adapter = new RecommendListAdapter<IndexContentBean>(context, indexContentList);    	
    	loadIndexInfo();
    }
    
    @Override
    protected void initView(View view) {
    	listView = getViewById(view, R.id.ptr_listview);
    	listView.setAdapter(adapter);
    	listView.setOnRefreshListener(this);
    	listView.setOnItemClickListener(new RecommendItemClickListener(this));
    }

	@Override
	public void refresh() {
		// Task 256 differs from the pull task 257 only in that onTaskStart shows the loading
		// indicator for it.
		newTask(256);
	}

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        newTask(257);
    }
    
    @Override
    public void onTaskStart(int taskWhat) {
    	super.onTaskStart(taskWhat);
    	if (taskWhat == 256) showLoading();
    }
    
    @Override
    public Object onTaskLoading(int taskWhat) {
    	request.clearParams();
    	// The host activity must be MHomePageActivity, since the city code is read through this
    	// cast.
    	request.addParam("cityCode", ((MHomePageActivity) getActivity()).getCityCode());
    	request.addParam("indexContentVersion", UserCache.getPref("IndexContentVersion"));
		return super.request(request);
    }

    @Override
    public void onTaskFinish(int taskWhat, Object result) {
    	super.onTaskFinish(taskWhat, result);
    	// Ends the pull indicator for both tasks, whatever the result.
    	listView.onRefreshComplete();
		boolean changed = false;
    	ApiResult rs = new ApiResult(result);
    	if (rs.isOk()) {
    		IndexContentPageBean data = JsonUtils.fromJson(String.valueOf(rs.getBody()), IndexContentPageBean.class);
    		// A body that fails to parse or lacks a version leaves the cache as is and reports
    		// changed as false; the host is still told to refresh on every OK response.
    		if (data != null && !TextUtils.isEmpty(data.getIndexContentVersion())) {
    			UserCache.putPref("IndexContentVersion", String.valueOf(data.getIndexContentVersion()));
    			UserCache.putPref("IndexInfo", String.valueOf(rs.getBody()));
    			loadIndexInfo();
				changed = true;
    		}
			((MHomePageActivity) getActivity()).refreshFragments(changed);
    	}
    	else {
    		ToastUtil.showLongToast(rs.getErrorMessage());
    	}
    }
    
    private void loadIndexInfo() {
    	String local = UserCache.getPref("IndexInfo");
    	if (!TextUtils.isEmpty(local)) {
    		IndexContentPageBean data = JsonUtils.fromJson(local, IndexContentPageBean.class);
    		// An empty cached list keeps the items already shown; the adapter is notified whenever
    		// cached text exists.
    		if (!CollectionUtils.isEmpty(data.getIndexContentList())) {
    			indexContentList.clear();
    			indexContentList.addAll(data.getIndexContentList());
    		}
    		adapter.notifyDataSetChanged();
    	}
    }
}
