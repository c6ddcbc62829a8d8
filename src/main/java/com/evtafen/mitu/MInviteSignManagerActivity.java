/*
 * Lists the applications to one invite and lets the invite's owner confirm one of them. Task 256
 * fetches the list for the inviteId from the intent and replaces signList, which the adapter
 * renders. Task 272 confirms the applyId the adapter holds. After a confirm succeeds, a delayed
 * MSG_REFRESH goes to the handler, which is also given to the adapter. initData has to run before
 * initView, because the list view is bound to the adapter that initData creates.
 */
package com.evtafen.mitu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.evtafen.mitu.adapter.SignAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.RelateBean;
import com.evtafen.mitu.beans.pagebean.RelatePageBean;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名管理
 * 
 */
public class MInviteSignManagerActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Handler message codes. MSG_REFRESH is sent 500 ms after an application is confirmed;
     * MSG_CONFIRM confirms the chosen application.
     */
    public static final int MSG_REFRESH = 16;
    public static final int MSG_CONFIRM = 17;

    private PullToRefreshListView listView = null;
    private SignAdapter<RelateBean> adapter = null;
    /**
     * Backs the adapter; it is cleared and refilled on each successful 256 answer.
     */
    private List<RelateBean> signList = new ArrayList<RelateBean>();
    @SuppressLint("HandlerLeak")
    private Handler handler = new InviteSignManagerMessageHandler(this);
    ApiRequest listRequest = new ApiRequest(ApiUrls.appliedManagementUrl, HttpMethod.POST);//请求实体
    ApiRequest applyRequest = new ApiRequest(ApiUrls.confirmApplyUrl, HttpMethod.POST);//请求实体


    private String inviteId;//邀约id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_invite_sign_manager);
        setMTitle("报名管理");
    }

    /**
     * @Description: 初始化共享的数据和变量
     */
    @Override
    protected void initData() {
        // Sent unchanged with every list request; a missing extra leaves it null.
        inviteId = getIntent().getStringExtra("InviteId");
        adapter = new SignAdapter<RelateBean>(context, signList, handler);

    }

    /**
     * @Description: 初始化视图
     */
    @Override
    protected void initView() {

        listView = getViewById(R.id.ptr_list);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        newTask(256);
    }

    /**
     * @Description: 请求开始的回调
     */
    @Override
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);
        // Both the list load and the confirm show the loading indicator.
        showLoading();

    }

    /**
     * @Description: 请求中
     */
    @Override
    public Object onTaskLoading(int taskId) {

        Object result;
        if (taskId == 256) {
            listRequest.clearParams();
            listRequest.addParam("inviteId", inviteId);
            result = request(listRequest);
        } else if (taskId == 272) {
            applyRequest.clearParams();
            // The applyId comes from the adapter, so the application must have been chosen there
            // before task 272 starts.
            applyRequest.addParam("applyId", adapter.getApplyId());
            result = request(applyRequest);
        } else {
            // Other task ids fall back to the base class.
            result = super.onTaskLoading(taskId);
        }
        return result;
    }

    /**
     * @Description:请求完成，刷新UI
     */
    @Override
    public void onTaskFinish(int taskId, Object result) {
        super.onTaskFinish(taskId, result);
        // Closed before the result is checked, so the pull indicator also stops on failures and on
        // confirm answers.
        listView.onRefreshComplete();

        ApiResult apiResult= new ApiResult(result);
        if (!apiResult.isOk()) {
            ToastUtil.showLongToast(apiResult.getErrorMessage());
        } else {
            if (taskId == 256) {
                RelatePageBean page = apiResult.getRelatePage();
                // Cleared and refilled rather than merged, so after a refresh the list holds only
                // the applications in the latest answer.
                signList.clear();
                signList.addAll(page.getInviteApplyList());
                adapter.notifyDataSetChanged();
            } else if (taskId == 272) {
                ToastUtil.showShortToast(apiResult.getBodyString("msg"));
                // Shows the server's msg text, then posts MSG_REFRESH 500 ms later rather than
                // reloading inside this callback.
                handler.sendEmptyMessageDelayed(MSG_REFRESH, 500);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        this.newTask(256);
    }

}
