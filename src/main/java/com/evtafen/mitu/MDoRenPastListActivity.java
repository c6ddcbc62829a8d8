/*
 * Shows past expert live sessions in the same vertical pager layout, using the same paging scheme
 * as the live list. Task 256 or 257 loads page 1 and any other task id loads pageNo from the
 * history endpoint. Each non-empty result rebuilds the adapter over the accumulated doyenList.
 * There is no reminder task and no right-title action, and onResume reloads page 1 after a
 * successful first load.
 */
package com.evtafen.mitu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.DoRenPastPagerAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.DoRenBean;
import com.evtafen.mitu.beans.pagebean.DoRenPageBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.thirdparty.ShareDialog;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.ulib.viewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 往期达人直播列表
 */
public class MDoRenPastListActivity extends BaseActivity implements View.OnClickListener {
    private final List<DoRenBean> doyenList = new ArrayList<DoRenBean>();
    private DoRenPastPagerAdapter<DoRenBean> adapter;
    private VerticalViewPager viewPager;

    private int pageNo = 1;
    private boolean isLastPage = false;
    /**
     * Same rule as the live list: false only after a non-empty page 1 arrives, and true again
     * while a page-1 request is being built.
     */
    private boolean isFirstLoad = true;

    private ShareDialog resultHelper = null;
    private ApiRequest listRequest = new ApiRequest(ApiUrls.historyDoyenLivePageUrl, HttpMethod.POST);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_doren_list);
        setMTitle("达人直播室");
        newTask(256);
    }

    @Override
    protected void initData() {
        super.initData();
        resultHelper = ShareDialog.create(context);
    }

    @Override
    protected void initView() {
        viewPager = getViewById(R.id.dvp_star);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onRightClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirstLoad)
            newTask(256);
    }

    @Override
    public void onClick(View v) {
        // Only delegates to the base click handling.
        super.onClick(v);
    }

    @
            Override
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);
        showLoading();
    }

    @Override
    public Object onTaskLoading(int taskId) {
        listRequest.clearParams();
        // 256 and 257 both reset to page 1; every other id, including 258, requests pageNo.
        if (taskId == 256 || taskId == 257) {// 首次加载
            isFirstLoad = true;
            listRequest.addParam("pageNo", "1");
        } else {// 加载更多
            listRequest.addParam("pageNo", new StringBuilder().append(pageNo).toString());
        }
        return request(listRequest);
    }

    @Override
    public void onTaskFinish(int taskId, Object resultObj) {
        super.onTaskFinish(taskId, resultObj);
        final ApiResult result = new ApiResult(resultObj);
        if (!result.isOk()) {
            ToastUtil.showLongToast(result.getErrorMessage());
        } else {
            final DoRenPageBean pageBean = result.getDoRenPage();
            // An empty or missing page leaves the shown list and paging state unchanged.
            if (pageBean != null && !CollectionUtils.isEmpty(pageBean.getDoyenLiveList())) {
                isLastPage = pageBean.isLastPage();
                if (taskId == 256 || taskId == 257) {// 首次加载
                    isFirstLoad = false;
                    pageNo = 2;
                    doyenList.clear();
                } else if (taskId == 258) {
                    if (!isLastPage)// 下一页
                    {
                        // Example: currentPage 4 sets pageNo to 5, unless this is the last page.
                        pageNo = pageBean.getCurrentPage() + 1;
                    }
                }
                if (!CollectionUtils.isEmpty(pageBean.getDoyenLiveList())) {
                    doyenList.addAll(pageBean.getDoyenLiveList());
                    // Unlike the live list, the pager is always set back to item 0, so after a
                    // load-more the user returns to the first session.
                    adapter = new DoRenPastPagerAdapter<DoRenBean>(context, doyenList);
                    viewPager.setAdapter(adapter);
                    viewPager.setCurrentItem(0);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the ShareDialog, as the live list does.
        if (resultHelper != null) {
            resultHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // Only delegates to the base implementation.
        super.finish();
    }
}
