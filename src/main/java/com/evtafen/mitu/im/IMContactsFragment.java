/*
 * Shows the user's chat contacts in a pull-to-refresh list and opens a chat with the tapped
 * contact. The data lives in the static contactList, so a new fragment reuses earlier results and
 * only fetches on its own when that list is empty. Each fetch goes through newTask: onTaskLoading
 * sends the friends-and-blocks request, and onTaskFinish either replaces the list and notifies the
 * adapter or shows the server's error message as a toast.
 */
package com.evtafen.mitu.im;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseFragmentChild;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.beans.pagebean.UserFriendPageBean;
import com.evtafen.mitu.im.adapter.UserListAdapter;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的聊天联系人
 */
public class IMContactsFragment extends BaseFragmentChild
        implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Static and public, so contacts outlive the fragment and can be changed from elsewhere in the
     * process.
     */
    public static final List<UserBean> contactList = new ArrayList<>();
    /**
     * 列表,上拉下拉刷新控件
     */
    private PullToRefreshListView listView;
    /**
     * 列表填充器
     */
    private UserListAdapter<UserBean> adapter;
    /**
     * 联系人接口
     */
    private final ApiRequest contactsTask = new ApiRequest(ApiUrls.friendsAndBlocksUrl, HttpMethod.POST);

    @Override
    protected int setContentLayout() {
        return R.layout.layout_fragment_imcontacts;
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter wraps contactList itself, so any change to that list shows once
        // notifyDataSetChanged is called.
        adapter = new UserListAdapter<UserBean>(context, contactList);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        listView = getViewById(view, R.id.lv_message);
        setPullRefreshView(listView);

        //为列表添加动作监听
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnLastItemVisibleListener(this);


        listView.setAdapter(adapter);

        // Skips the request when the static list still holds earlier results; a pull-down refresh
        // always reloads.
        if (CollectionUtils.isEmpty(contactList))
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position为 id
        if (id > -1) {
            // Rows reporting a negative id are ignored, so only real contact rows open a chat.
            int realPosition = (int) id;
            Intent intent = new Intent(getActivity(), MChatActivity.class);
            intent.putExtra("toChatId", contactList.get(realPosition).getUserChatId());
            // The whole UserBean goes to the chat screen along with its chat id.
            intent.putExtra("UserBean", contactList.get(realPosition));
            startActivity(intent);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);
    }

    @Override
    public Object onTaskLoading(int taskId) {
        // Parameters are cleared before each run, so the request goes out with none and nothing
        // carries over from an earlier call.
        contactsTask.clearParams();
        return request(contactsTask);
    }

    @Override
    public void onTaskFinish(int taskId, Object result) {
        super.onTaskFinish(taskId, result);
        ApiResult apiResult = new ApiResult(result);
        if (!apiResult.isOk()) {
            ToastUtil.showLongToast(apiResult.getErrorMessage());
        } else {
            UserFriendPageBean userFriendPage = apiResult.getUserFriendPage();
            // A null page or an empty friends list leaves the current contacts in place rather
            // than clearing them.
            if (userFriendPage != null && !CollectionUtils.isEmpty(userFriendPage.getFriendsList())) {
                contactList.clear();
                contactList.addAll(userFriendPage.getFriendsList());
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // contactList may have changed while the fragment was paused, so the list is redrawn; the
        // null check covers a resume before initData has built the adapter.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
