/*
 * Lists friends fetched by a parameterless POST to friendsAndBlocksUrl, reloading them when the
 * screen opens, on pull-to-refresh and after the add screen reports a new friend. Every load is
 * task code 256 and runs through BaseActivity's task callbacks: onTaskStart shows loading,
 * onTaskLoading sends the request, and onTaskFinish replaces the friends list and refreshes the
 * adapter. Tapping a row opens a chat with that friend. The title bar's right action opens
 * MUserFriendsAddActivity with request code 513, and onActivityResult watches for that code.
 */
package com.evtafen.mitu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.beans.pagebean.UserFriendPageBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.im.MChatActivity;
import com.evtafen.mitu.im.adapter.UserListAdapter;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MUserFriendsActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnLastItemVisibleListener,
		OnRefreshListener<ListView> {
	private EmptyView emptyView;
	private PullToRefreshListView listView;
	private UserListAdapter<UserBean> adapter;
	/**
	 * Shared with the adapter, so it is changed in place (clear, addAll) and never reassigned; the
	 * adapter only shows what this list holds.
	 */
	public final List<UserBean> friends = new ArrayList<UserBean>();
	private UserBean selectedUser = null;

	/**
	 * One request object is reused for every load; onTaskLoading clears its params before each
	 * send.
	 */
	private final ApiRequest request = new ApiRequest(ApiUrls.friendsAndBlocksUrl,
			HttpMethod.POST);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.layout_fragment_imcontacts);
		setRightDrawable(R.drawable.ic_action_add);
		setMTitle("我的好友");
	}

	@Override
	protected void initData() {
		super.initData();
		// The adapter wraps the same friends list, so rows change only after onTaskFinish edits
		// that list and calls notifyDataSetChanged.
		adapter = new UserListAdapter<UserBean>(context, friends);
	}

	@Override
	protected void initView() {
		emptyView = new EmptyView(this);
		listView = getViewById(R.id.lv_message);
		setPullRefreshView(listView);
		listView.setEmptyView(emptyView);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnLastItemVisibleListener(this);
		listView.setAdapter(adapter);
		// Initial load, once the adapter and listeners are in place.
		newTask(256);
	}

	@Override
	public void onLastItemVisible() {

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		newTask(256);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row id, not the position, indexes friends; a negative id ignores the tap.
		if (id > -1) {
			selectedUser = friends.get((int) id);
			Intent intent = new Intent(this, MChatActivity.class);
			intent.putExtra("UserBean", selectedUser);
			intent.putExtra("toChatId", selectedUser.getUserChatId());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onRightClick(View v) {
		super.onRightClick(v);
		// 513 must match the request code checked in onActivityResult, or a newly added friend
		// will not trigger a reload.
		ActivityLauncher.startActivityForResultWithCaller(context, MUserFriendsAddActivity.class, 513);
	}

	@Override
	public void onTaskStart(int taskCode) {
		super.onTaskStart(taskCode);
		showLoading();
	}

	@Override
	public Object onTaskLoading(int taskCode) {
		request.clearParams();
		// No params are added, so every load sends the same request.
		return request(request);
	}

	@Override
	public void onTaskFinish(int taskCode, Object result) {
		super.onTaskFinish(taskCode, result);
		ApiResult apiResult = new ApiResult(result);
		if (apiResult.isOk()) {
			final UserFriendPageBean pageBean = apiResult.getUserFriendPage();
			// An empty or missing list leaves the old rows on screen rather than clearing them.
			if (null != pageBean && !CollectionUtils.isEmpty(pageBean.getFriendsList())) {
				friends.clear();
				friends.addAll(pageBean.getFriendsList());
				adapter.notifyDataSetChanged();
			}
		} else {
			ToastUtil.showLongToast(apiResult.getErrorMessage());
		}
		// Set after every result, whether it succeeded or failed.
		if(null != emptyView) emptyView.setEmptyView("您还没有添加好友", 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the add screen finished with RESULT_OK and isAdded true, which its
		// finish() sets when friendAdded is true.
		if(resultCode == Activity.RESULT_OK && data != null && requestCode == 513) {
			boolean isAddFriend = data.getBooleanExtra("isAdded", false);
			if(isAddFriend) newTask(256);
		}
	}
	
}
