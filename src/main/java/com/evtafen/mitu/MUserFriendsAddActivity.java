/*
 * Searches users by keyword with a paged POST to searchUserUrl, twelve per page, and shows the
 * matches in a list. The keyword comes either from the launching intent's "keyWords" extra (the
 * search box is hidden and the search runs at once) or from the search box. Task code 256 is a new
 * search, 257 a refresh and 258 the next page; pageNo and lastPage carry paging state between
 * them. onTaskLoading builds the request from keyWords and pageNo, and onTaskFinish merges the
 * returned page into users. addFriend posts to addFriendUrl, and finish reports isAdded to the
 * caller when friendAdded is true.
 */
package com.evtafen.mitu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.FriendsQueryAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.beans.pagebean.UserFriendPageBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.mitu.views.SearchEditText;
import com.evtafen.mitu.views.SearchEditText.OnSearchListener;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase.Mode;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MUserFriendsAddActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, OnSearchListener,
		OnLastItemVisibleListener, OnRefreshListener<ListView> {

	private EmptyView emptyView;
	private SearchEditText searchEditText;
	private PullToRefreshListView listView;

	FriendsQueryAdapter<UserBean> adapter;
	public final List<UserBean> users = new ArrayList<UserBean>();

	private String keyWords = "";
	/**
	 * Next page to request for task 258; a fresh search resets it to 2.
	 */
	private int pageNo = 1;
	/**
	 * Taken from the last non-empty result; when true, scrolling to the end loads nothing more.
	 */
	private boolean lastPage = false;
	private UserBean selectedUser = null;

	private final ApiRequest request = new ApiRequest(ApiUrls.searchUserUrl,
			HttpMethod.POST);
	/**
	 * Reused by addFriend, which clears it before each request.
	 */
	private HashMap<String, String> params = new HashMap<String, String>();
	/**
	 * Read by finish to decide whether the caller is told a friend was added.
	 */
	boolean friendAdded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_userfriends_add);
		adjustTopBar(getViewById(R.id.rl_bar));
		// initData must run before initView: it creates the adapter that initView attaches, and it
		// creates emptyView only when no keyword was passed, so otherwise the list gets a null
		// empty view.
		initData();
		initView();
	}

	@Override
	protected void initData() {
		super.initData();
		adapter = new FriendsQueryAdapter<UserBean>(context, users);
		keyWords = getIntent().getStringExtra("keyWords");
		if (!TextUtils.isEmpty(keyWords)) {
			getViewById(R.id.set_query).setVisibility(View.GONE);
			getViewById(R.id.btn_contacts).setVisibility(View.GONE);
			getViewById(R.id.line).setVisibility(View.GONE);
			setMTitle("相关用户");
			newTask(256);
		} else {
			// Only built when the screen starts without a keyword; later code checks emptyView for
			// null.
			emptyView = new EmptyView(this);
			emptyView.setEmptyView("搜索、添加好友", 0);
		}
	}

	@Override
	protected void initView() {
		searchEditText = getViewById(R.id.set_query);
		searchEditText.setSearchListener(this);
		listView = getViewById(R.id.lv_message);
		setPullRefreshView(listView);
		// Pulling is disabled, so a pull gesture does not reach onRefresh (task 257).
		listView.setMode(Mode.DISABLED);
		listView.setEmptyView(emptyView);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击 通讯录好友
		case R.id.btn_contacts:
			ActivityLauncher.startActivityPlain(this, MUserFriendContactsActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLastItemVisible() {
		// Stops paging once the server has marked the last page.
		if(!lastPage) newTask(258);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		newTask(257);
	}

	@Override
	public void onRightClick(View v) {
		super.onRightClick(v);
	}

	@Override
	public void onTextChanged(String text) {

	}

	@Override
	public void onSearch(String key) {
		if (TextUtils.isEmpty(key)) {
			ToastUtil.showLongToast("搜索关键词不能为空");
		} else {
			keyWords = key;
			newTask(256);
		}
	}

	@Override
	public void onClear() {
		// Clears only the keyword; rows already shown stay.
		keyWords = "";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (id > -1) {
			selectedUser = users.get((int) id);
			if (selectedUser != null && !TextUtils.isEmpty(selectedUser.getUserVid())) {
				// A user whose vid is "admin" opens nothing.
				if(!TextUtils.equals(selectedUser.getUserVid(), "admin")) {
					Intent intent = new Intent(context, MUserHomeActivity.class);
					intent.putExtra("UserBean", selectedUser);
					startActivity(intent);
				}
			}
		}
	}
	
	@Override
	public void onTaskStart(int taskCode) {
		super.onTaskStart(taskCode);
		// Only fresh searches show loading; paging (258) loads without it.
		if(taskCode == 256 || taskCode == 257)
			showLoading();
	}

	@Override
	public Object onTaskLoading(int taskCode) {
		request.clearParams();
		// A new search or refresh always asks for page 1; paging asks for pageNo.
		if(taskCode == 256 || taskCode == 257) {
			request.addParam("pageNo", "1");
		} else {
			request.addParam("pageNo", ""+pageNo);
		}
		request.addParam("searchKey", keyWords);
		request.addParam("pageSize", "12");
		return request(request);
	}

	@Override
	public void onTaskFinish(int taskCode, Object result) {
		super.onTaskFinish(taskCode, result);
		ApiResult apiResult = new ApiResult(result);
		if (!apiResult.isOk()) {
			ToastUtil.showLongToast(apiResult.getErrorMessage());
		} else {
			final UserFriendPageBean pageBean = apiResult.getUserFriendPage();
			// An empty or missing user list clears old rows on a fresh search (256, 257); pageNo
			// and lastPage stay. When paging it changes nothing.
			if (null != pageBean && !CollectionUtils.isEmpty(pageBean.getUserList())) {
				lastPage = pageBean.isLastPage();
				if(taskCode == 256 || taskCode == 257) {
					// Page 1 was just loaded, so the next request for paging is page 2.
					pageNo = 2;
					users.clear();
				} else if(taskCode == 258) {
					// Example: a 258 result with currentPage 2 that is not last sets pageNo to 3;
					// on the last page pageNo stays and lastPage blocks further loads.
					if(!lastPage) pageNo = pageBean.getCurrentPage() + 1;
				}
				users.addAll(pageBean.getUserList());
				adapter.notifyDataSetChanged();
			} else if(taskCode == 256 || taskCode == 257) {
				users.clear();
				adapter.notifyDataSetChanged();
			}
			// Shown only when no rows remain after the result and the screen started without a
			// keyword.
			if(null != emptyView && CollectionUtils.isEmpty(users)) emptyView.setEmptyView("很抱歉，没有搜到相关好友", 0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard whenever the screen pauses.
		CommonUtils.toggleKeyboard(this, false);
	}

	/**
	 * 添加好友
	 */
	public void addFriend(UserBean friend) {
		// When logged out, the login screen opens and no request is sent.
		if (!UserCache.isLoggedIn()) {
			ActivityLauncher.startLogin(context);
		} else {
			params.clear();
			params.put("friendVid", friend.getUserVid());
			params.put("friendChatId", friend.getUserChatId());
			HttpHelper.request(context, ApiUrls.addFriendUrl, params,
					new FriendAddCallback(this, friend));
		}
	}
	
	@Override
	public void finish() {
		if(friendAdded) {
			// Returns the launching intent with isAdded true; MUserFriendsActivity reads it for
			// request code 513 and reloads its list.
			setResult(Activity.RESULT_OK, getIntent().putExtra("isAdded", true));
		}
		super.finish();
	}
}
