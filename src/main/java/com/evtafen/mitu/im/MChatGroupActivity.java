/*
 * Shows a chat group's members in a grid and lets the user open a member's profile, leave the
 * group or, as group admin, remove members. initData looks up the groupId extra as a local EMGroup
 * and finishes with a toast if either is missing; initView then stops early, or otherwise starts
 * the member request. onTaskFinish fills members, puts the count in the title and sets isAdmin
 * when the current user is listed as an admin; a long press then puts the adapter into edit mode,
 * and a tap or the back key takes it out. Leaving and removing go through HttpHelper with their
 * own callbacks and share the params map.
 */
package com.evtafen.mitu.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.MUserHomeActivity;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.beans.pagebean.UserFriendPageBean;
import com.evtafen.mitu.im.adapter.GroupMemberAdapter;
import com.evtafen.mitu.im.helper.MessageUtils;
import com.evtafen.mitu.util.ToastUtil;
import com.easemob.chat.EMGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 群成员
 */
public class MChatGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    String groupId;
    /**
     * Used only to confirm that the group exists locally.
     */
    private EMGroup group;
    GroupMemberAdapter<UserBean> adapter;
    List<UserBean> members = new ArrayList<UserBean>();
    private GridView gridView;
    /**
     * Starts false and becomes true only through a member list; a later reload does not clear it.
     */
    private boolean isAdmin = false;

    /**
     * Shared by exitGroup and removeMember; each clears it before filling it in.
     */
    private HashMap<String, String> params = new HashMap<String, String>();
    // 网络请求
    private final ApiRequest memberTask = new ApiRequest(ApiUrls.fetchOccupantListUrl, HttpMethod.POST);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_chat_groups);
    }

    @Override
    protected void initData() {
        super.initData();
        groupId = getIntent().getStringExtra("groupId");
        if (!TextUtils.isEmpty(groupId)) {
            group = MessageUtils.findGroupById(groupId);
        }
        // initView repeats this check, so no grid or request is set up for an activity that is
        // finishing.
        if (TextUtils.isEmpty(groupId) || group == null) {
            ToastUtil.showLongToast("群组不存在或已解散");
            finish();
        } else {
            setMTitle("群成员");
            adapter = new GroupMemberAdapter<UserBean>(context, members);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        if (TextUtils.isEmpty(groupId) || group == null)
            return;
        gridView = getViewById(R.id.gv_group_member);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        if (!TextUtils.isEmpty(groupId)) {
            newTask(256);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode a tap only leaves edit mode and does not open the profile.
        if (adapter.isEditable()) {
            adapter.setEditable(false);
        } else {
            Intent intent = new Intent(this, MUserHomeActivity.class);
            // position indexes members directly, the same list the adapter was built on.
            intent.putExtra("UserBean", members.get(position));
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (isAdmin) {
            adapter.setEditable(true);
        } else {
            // Returning false for non-admins leaves the long press unhandled, so the grid may
            // treat it as a normal click.
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_exit_group:
                exitGroup();
                break;
        }
    }

    private void exitGroup() {
        showLoading();
        params.clear();
        params.put("groupId", groupId);
        // Posts groupId to the exit endpoint; ExitGroupCallback handles the response.
        HttpHelper.request(context, ApiUrls.exitChatGroupUrl, params, new ExitGroupCallback(this));
    }

    public void removeMember(UserBean bean) {
        showLoading();
        params.clear();
        params.put("delUserVid", bean.getUserVid());
        params.put("groupId", groupId);
        // Removes one member by user vid; the bean goes to RemoveMemberCallback along with the
        // request.
        HttpHelper.request(context, ApiUrls.removeOccupantsUrl, params, new RemoveMemberCallback(this, bean));
    }


    @Override
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);
        showLoading();
    }

    @Override
    public Object onTaskLoading(int taskId) {
        // Only groupId is sent; parameters from an earlier run are cleared first.
        memberTask.clearParams();
        memberTask.addParam("groupId", groupId);
        return request(memberTask);
    }

    @Override
    public void onTaskFinish(int taskId, Object response) {
        super.onTaskFinish(taskId, response);
        ApiResult result = new ApiResult(response);
        if (!result.isOk()) {
            ToastUtil.showLongToast(result.getErrorMessage());
        } else {
            UserFriendPageBean userFriendPage = result.getUserFriendPage();
            // A failed or empty member list keeps the current members in place.
            if (userFriendPage != null && !CollectionUtils.isEmpty(userFriendPage.getGroupMemberList())) {
                members.clear();
                members.addAll(userFriendPage.getGroupMemberList());
                adapter.notifyDataSetChanged();
            }
            if (members.size() > 0) {
                // Puts the count in the title, so five members give 群成员（5）.
                setMTitle("群成员（" + members.size() + "）");
                for (UserBean member : members) {
                    // Stops at the first admin entry whose vid matches the current user, ignoring
                    // case; UserCache must hold a current user and each member checked needs a
                    // non-null vid.
                    if (member.isAdmin() && member.getUserVid().equalsIgnoreCase(UserCache.getCurrentUser().getUserVid())) {
                        isAdmin = true;
                        return;
                    }
                }
            } else {
                setMTitle("群成员");
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first leaves edit mode; returning false without calling super skips the default
        // back handling, so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && adapter.isEditable()) {
            adapter.setEditable(false);
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }
}
