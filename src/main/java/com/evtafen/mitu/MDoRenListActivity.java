/*
 * Shows the current expert live sessions in a vertical pager, loaded page by page, with a "往期"
 * title action that opens the past-sessions list. Task 256 or 257 loads page 1, any other list
 * task id loads pageNo, and task 281 sends a reminder request for groupId. Each non-empty list
 * result rebuilds the pager adapter over the accumulated doyenList and hands it this activity's
 * handler. onResume reloads page 1 once a first load has succeeded, and activity results are
 * forwarded to the ShareDialog.
 */
package com.evtafen.mitu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.DoRenPagerAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.DoRenBean;
import com.evtafen.mitu.beans.pagebean.DoRenPageBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.thirdparty.ShareDialog;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.ulib.viewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MDoRenListActivity extends BaseActivity{
    private final List<DoRenBean> doyenList = new ArrayList<DoRenBean>();
    private DoRenPagerAdapter<DoRenBean> adapter;
    private VerticalViewPager viewPager;

    private int pageNo = 1;
    private boolean isLastPage = false;
    /**
     * Set false only when a page-1 load returns a non-empty list, and set back to true when a
     * page-1 request is built. onResume therefore skips reloading while one is pending or after an
     * empty first page.
     */
    private boolean isFirstLoad = true;

    private ShareDialog resultHelper = null;
    /**
     * Must hold the target group before task 281 runs; it is sent as the "groupId" parameter.
     */
    String groupId = null;
    private Handler handler = new DoRenHandler(this);
    private ApiRequest listRequest = new ApiRequest(ApiUrls.doyenLivePageUrl, HttpMethod.POST);
    private ApiRequest remindRequest = new ApiRequest(ApiUrls.informMeOnTimeUrl, HttpMethod.POST);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_doren_list);
        setRightText("往期");
        setMTitle("达人直播室");
        // The first load starts here, and onResume adds no duplicate because isFirstLoad is still
        // true.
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
    public void onRightClick(View v) {
        super.onRightClick(v);
        ActivityLauncher.startActivityPlain(context, MDoRenPastListActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirstLoad) {
            newTask(256);
        }
    }

    @
            Override
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);
        showLoading();
    }

    @Override
    public Object onTaskLoading(int taskId) {
        // Cleared even for task 281, which sends remindRequest instead.
        listRequest.clearParams();
        // Tasks 256 and 257 both reset to page 1 and mark a first load in progress.
        if (taskId == 256 || taskId == 257) {// 首次加载
            isFirstLoad = true;
            listRequest.addParam("pageNo", "1");
        } else if (taskId == 281) {
            remindRequest.clearParams();
            remindRequest.addParam("groupId", groupId);
            return request(remindRequest);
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
            // A reminder result only shows the server's "msg" text.
            if (taskId == 281) {
                ToastUtil.showLongToast(result.getBodyString("msg"));
            } else {
                final DoRenPageBean pageBean = result.getDoRenPage();
                // An empty page leaves doyenList, pageNo and isFirstLoad unchanged, even on a
                // refresh.
                if (pageBean != null && !CollectionUtils.isEmpty(pageBean.getDoyenLiveList())) {
                    isLastPage = pageBean.isLastPage();
                    if (taskId == 256 || taskId == 257) {// 首次加载
                        isFirstLoad = false;
                        pageNo = 2;
                        doyenList.clear();
                    } else if (taskId == 258) {
                        if (!isLastPage)// 下一页
                        {
                            // Example: currentPage 2 sets pageNo to 3; on the last page pageNo is
                            // left as is.
                            pageNo = pageBean.getCurrentPage() + 1;
                        }
                    }
                    if (!CollectionUtils.isEmpty(pageBean.getDoyenLiveList())) {
                        doyenList.addAll(pageBean.getDoyenLiveList());
                        // A new adapter is built on each load; the pager returns to the first
                        // item on a first load and keeps its position after load more.
                        int currentItem = viewPager.getCurrentItem();
                        adapter = new DoRenPagerAdapter<DoRenBean>(context, doyenList, handler);
                        // The adapter gets the current time reported with this page, not the
                        // device clock.
                        adapter.setCurrentTime(pageBean.getCurrentTime());
                        viewPager.setAdapter(adapter);
                        viewPager.setCurrentItem(taskId == 258 ? currentItem : 0);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results go to the ShareDialog so its sharing flow receives callbacks started
        // from this screen.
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
